/*
 * Authorises a transaction with ARQC data. uploadAttachment wraps the bytes in
 * TransactionAuthoriseRequest.WithARQC and calls TransactionProcessRepository.authorise with it
 * and the transaction identifier inside a coroutine. It then bridges that coroutine into RxJava,
 * where UseCaseSingleTransformer yields a Single of Result<TransactionAuthorise>.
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

class TransactionAuthoriseWithArqcUseCase @Inject constructor(
    private val transactionProcessRepository: TransactionProcessRepository,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService
) : UploadAttachmentUseCase {

    override fun uploadAttachment(
        transactionIdentifier: String,
        data: ByteArray
    ): Single<Result<TransactionAuthorise>> {
        // rxSingle runs the block only when subscribed, on Dispatchers.Default because no context
        // is given. Disposing the Single cancels the coroutine, and a thrown exception reaches
        // subscribers as onError.
        return rxSingle {
            val request = TransactionAuthoriseRequest.WithARQC(data)
            transactionProcessRepository.authorise(transactionIdentifier, request)
        }.compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))
    }
}
