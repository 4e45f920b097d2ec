/*
 * Authorises a transaction with TC data. It builds a TransactionAuthoriseRequest.WithTC from the
 * given bytes, awaits TransactionProcessRepository.authorise inside rxSingle, and runs the outcome
 * through UseCaseSingleTransformer. The caller receives a Single of Result<TransactionAuthorise>
 * from uploadAttachment.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionAuthorise
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.usecase.transaction.UploadAttachmentUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAuthoriseRequest
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer

import io.reactivex.Single

import javax.inject.Inject

import kotlinx.coroutines.rx2.rxSingle

class TransactionAuthoriseWithTcUseCase @Inject constructor(
    private val transactionProcessRepository: TransactionProcessRepository,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService
) : UploadAttachmentUseCase {

    override fun uploadAttachment(
        transactionIdentifier: String,
        data: ByteArray
    ): Single<Result<TransactionAuthorise>> {
        // No context is passed, so the block runs on Dispatchers.Default, starting at
        // subscription. Disposal cancels it, and any exception from the repository is delivered as
        // onError before the transformer sees it.
        return rxSingle {
            // The WithTC subtype is the only part that differs among the three authorise use
            // cases; the identifier and bytes are passed on unchanged in form.
            val request = TransactionAuthoriseRequest.WithTC(data)
            transactionProcessRepository.authorise(transactionIdentifier, request)
        }.compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))
    }
}
