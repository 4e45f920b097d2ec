/*
 * Aborts a transaction by sending the given bytes, wrapped in a TransactionAbortRequest, to
 * TransactionActionApi.abortTransaction. It reports completion as a Single of Result<Unit> through
 * UseCaseSingleTransformer, with uploadSignature from UploadSignatureUseCase as the entry point.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.client.TransactionActionApi
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAbortRequest
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer

import io.reactivex.Single

import javax.inject.Inject

class TransactionAbortUseCaseImpl @Inject constructor(
    private val transactionProcessApiClient: TransactionActionApi,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService
) : UploadSignatureUseCase {

    override fun uploadSignature(
        transactionIdentifier: String,
        data: ByteArray
    ): Single<Result<Unit>> {
        // The byte array received as the signature becomes the body of the abort call.
        val request = TransactionAbortRequest(data)

        // andThen turns the completion of the abort call into one Unit value. The transformer,
        // built positionally from this use case, the error handler and the API service, maps that
        // value or the call's error into the Result form.
        return transactionProcessApiClient
            .abortTransaction(transactionIdentifier, request)
            .andThen(Single.just(Unit))
            .compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))
    }
}
