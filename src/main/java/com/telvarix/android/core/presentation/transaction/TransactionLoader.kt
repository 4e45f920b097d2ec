/*
 * Turns changes to one stored transaction or to the local user into fresh lookups of that
 * transaction. The repository flows act only as triggers: each trigger re-runs the find use case
 * by identifier, and the result, reduced with dataOrNull, is emitted from the IO dispatcher.
 */
package com.telvarix.android.core.presentation.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class TransactionLoader(
    private val transactionIdentifier: String,
    private val findTransactionUseCase: FindTransactionUseCase,
    private val localUserIdentifier: String,
    private val transactionRepository: TransactionRepository,
    private val userRepository: UserRepository,
    private val coroutineDispatchersProvider: DispatcherProvider
) {

    // Emits whenever the stored transaction or the local user changes.
    private fun createFlow(): Flow<Unit> =
        transactionRepository.load(transactionIdentifier).combine(userRepository.loadUser(localUserIdentifier)) { _, _ -> }

    /**
     * combine emits nothing until both repository flows have emitted once, and its values are
     * discarded; everything upstream of flowOn, including the use case call, runs on io().
     */
    fun load(): Flow<Transaction?> =
        createFlow()
            .map { findTransactionUseCase.execute(transactionIdentifier) }
            .map { it.dataOrNull() }
            .flowOn(coroutineDispatchersProvider.io())
}
