/*
 * Looks up a single transaction by its identifier through the transaction repository and returns
 * it as an Rx Single. The lookup runs inside rxSingle, so it starts only on subscription. The
 * result is composed with UseCaseSingleTransformer, using the same handler and service injected
 * into this class.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer

import io.reactivex.Single

import javax.inject.Inject

import kotlinx.coroutines.rx2.rxSingle

class DownloadTransactionUseCaseImpl @Inject constructor(
        private val transactionRepository: TransactionRepository,
        private val httpErrorHandler: HttpErrorHandler,
        private val telvarixApiService: TelvarixApiService
) : DownloadTransactionUseCase {
    override fun execute(transactionIdentifier: String): Single<Result<Transaction>> {
        return rxSingle {
            // The second argument is always true here, so callers of execute cannot change it.
            transactionRepository.findTransactionById(transactionIdentifier, true)
        }.compose(UseCaseSingleTransformer(
                useCase = this,
                httpErrorHandler = httpErrorHandler,
                telvarixApiService = telvarixApiService
        ))
    }
}
