package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.ExpandedRevision
import com.telvarix.android.core.domain.usecase.UseCase
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime

interface TransactionListUseCase : UseCase {
    /**
     * companyIdentifier may be null; startAt and endAt may be null too.
     */
    fun observeTransactions(companyIdentifier: String?, startAt: DateTime?, endAt: DateTime?): Flow<Result<List<ExpandedRevision>>>
}
