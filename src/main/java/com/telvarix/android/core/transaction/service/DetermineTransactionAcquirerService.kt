/*
 * Sends terminal trmData to the detail use case and maps the result to a
 * DetermineTransactionEvent. A success carries the response's tlvData decoded from Base64 into raw
 * bytes. A failure carries the error with the HTTP status code, or -1 when the throwable is not an
 * HttpException.
 */
package com.telvarix.android.core.transaction.service

import android.util.Base64
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.authorise.DetermineTransactionEvent
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionDecide
import com.telvarix.android.core.domain.usecase.transaction.TransactionDetailUseCase
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.HttpException

@UserSessionScope
class DetermineTransactionAcquirerService @Inject constructor(
        private val transactionDecideUseCase: TransactionDetailUseCase) {

    fun determineAcquirer(trmData: ByteArray): Single<DetermineTransactionEvent>
            = transactionDecideUseCase.loadDetail(trmData).map { convertResult(it) }

    private fun convertResult(result: Result<TransactionDecide>): DetermineTransactionEvent = when (result) {
        is Result.Success -> {
            // Flag 0 is Base64.DEFAULT. Malformed input makes decode throw
            // IllegalArgumentException, which inside map ends the Single with an error instead of
            // a Failure event.
            val data = Base64.decode(result.data.tlvData, 0)
            DetermineTransactionEvent.Success(data)
        }
        is Result.Failure -> {
            val statusCode = if (result.throwable is HttpException) result.throwable.code() else -1
            DetermineTransactionEvent.Failure(statusCode, result.error)
        }
    }
}
