/*
 * Declares looking up one transaction by identifier in two forms: a suspending call that returns
 * the Result directly, and an Rx Single for non-coroutine callers.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface FindTransactionUseCase : UseCase {
    suspend fun execute(transactionIdentifier: String): Result<Transaction>
    fun executeRx(transactionIdentifier: String): Single<Result<Transaction>>
}
