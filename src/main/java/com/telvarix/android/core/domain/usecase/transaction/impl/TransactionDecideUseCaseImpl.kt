/*
 * Sends raw bytes to the decide endpoint as Base64 text and returns the server's answer as a
 * TransactionDecide inside a Result. loadDetail encodes the data, calls TransactionApi and maps
 * the response through ResponseMapper. It then composes UseCaseSingleTransformer, which turns the
 * Single of TransactionDecide into a Single of Result.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import android.util.Base64
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionDecide
import com.telvarix.android.core.domain.usecase.transaction.TransactionDetailUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.client.TransactionApi
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionDecideRequest
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionDecideResponse
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import io.reactivex.Single
import io.reactivex.functions.Function
import javax.inject.Inject

class TransactionDecideUseCaseImpl @Inject constructor(
        private val transactionApiClient: TransactionApi,
        private val httpErrorHandler: HttpErrorHandler,
        private val telvarixApiService: TelvarixApiService
) : TransactionDetailUseCase {
    override fun loadDetail(data: ByteArray): Single<Result<TransactionDecide>> {
        // Base64 encodes each 3 bytes as 4 characters, padding a short last group with '=', so 4
        // bytes become 8 characters. The DEFAULT flag also inserts line breaks into the encoded
        // text.
        return transactionApiClient.decideTransaction(TransactionDecideRequest(Base64.encodeToString(data, Base64.DEFAULT)))
                .map(ResponseMapper)
                .compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))
    }

    /**
     * A stateless object is enough because the mapping reads only the response. A missing data
     * field becomes an empty string instead of a null.
     */
    private object ResponseMapper : Function<TransactionDecideResponse, TransactionDecide> {
        override fun apply(response: TransactionDecideResponse): TransactionDecide {
            return TransactionDecide(response.data ?: "")
        }
    }
}
