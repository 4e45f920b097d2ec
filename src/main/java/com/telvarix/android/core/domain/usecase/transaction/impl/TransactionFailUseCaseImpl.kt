/*
 * Reports a failed transaction to the server with a request built from the given bytes, and
 * returns Unit inside a Result. The fail endpoint completes without a value, so Unit is emitted
 * afterwards. This lets UseCaseSingleTransformer wrap it like any other use case result.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.transaction.TransactionReceiptUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.client.TransactionActionApi
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionFailRequest
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import io.reactivex.Single
import javax.inject.Inject

class TransactionFailUseCaseImpl @Inject constructor(
        private val transactionProcessApiClient: TransactionActionApi,
        private val httpErrorHandler: HttpErrorHandler,
        private val telvarixApiService: TelvarixApiService
) : TransactionReceiptUseCase {
    override fun sendReceipt(transactionIdentifier: String, aacData: ByteArray): Single<Result<Unit>> {
        val request = TransactionFailRequest.create(aacData)

        // andThen subscribes to Single.just only after the Completable completes. If the call
        // errors, Unit is never emitted and the error passes on to the transformer.
        return transactionProcessApiClient.failTransaction(transactionIdentifier, request)
                .andThen(Single.just(Unit))
                .compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))
    }
}
