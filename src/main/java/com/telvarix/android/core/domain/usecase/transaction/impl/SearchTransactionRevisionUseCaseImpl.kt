/*
 * Turns a transaction revision search into a Flow of Result-wrapped lists. The query and the
 * optional date range go to TransactionRepository.searchRevision, FlowUseCaseHandler wraps that
 * call, and the resulting stream is deduplicated and moved onto the IO dispatcher.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.ExpandedRevision
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.usecase.transaction.TransactionListUseCase
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler
import com.telvarix.android.core.utils.DateTimeUtils
import com.telvarix.android.core.utils.coroutines.DispatcherProvider

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

import org.joda.time.DateTime

import javax.inject.Inject

class SearchTransactionRevisionUseCaseImpl @Inject constructor(
    private val transactionRepository: TransactionRepository,
    private val flowUseCaseHandler: FlowUseCaseHandler,
    private val coroutineDispatchersProvider: DispatcherProvider,
) : TransactionListUseCase {

    /**
     * distinctUntilChanged emits a run of identical results only once. flowOn runs the handler,
     * the repository call and the deduplication on io(), while the collector keeps its own
     * context.
     */
    override fun observeTransactions(
        query: String?,
        startDate: DateTime?,
        endDate: DateTime?
    ): Flow<Result<List<ExpandedRevision>>> =
        flowUseCaseHandler.handleFlow {
            // DateTimeUtils turns both dates into ISO strings first, so the repository receives
            // text, not DateTime values; the query is passed as given, null included.
            transactionRepository.searchRevision(
                query = query,
                startDate = DateTimeUtils.formatIsoDateTime(startDate),
                endDate = DateTimeUtils.formatIsoDateTime(endDate)
            )
        }
            .distinctUntilChanged()
            .flowOn(coroutineDispatchersProvider.io())
}
