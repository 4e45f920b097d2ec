package com.telvarix.android.core.transaction.service

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.authorise.ReaderEvent
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.transaction.TransactionReceiptUseCase
import io.reactivex.Single
import retrofit2.HttpException
import javax.inject.Inject

/**
 * This service fails a transaction through the transaction fail use case
 * and converts the result into a [ReaderEvent].
 */
@UserSessionScope
class FailTransactionService @Inject constructor(
    private val transactionFailUseCase: TransactionReceiptUseCase
) {

    /**
     * Fails a transaction with the passed `aacData`.
     *
     * @param transactionIdentifier The transaction identifier
     * @param aacData The AAC data
     *
     * @return The transaction fail success or failure reason
     */
    fun failTransaction(
        transactionIdentifier: String,
        aacData: ByteArray
    ): Single<ReaderEvent> {
        // A Result.Failure becomes a ReaderEvent.Failure value, while errors raised by the Single
        // itself pass through map unchanged.
        return transactionFailUseCase.sendReceipt(transactionIdentifier, aacData)
            .map(::convertToEvent)
    }

    private fun convertToEvent(result: Result<Unit>): ReaderEvent = when(result) {
        is Result.Success -> ReaderEvent.Done
        is Result.Failure -> {
            // Only an HttpException carries a status code. Any other throwable is reported as -1,
            // so every failure event has a code.
            val httpCode = when(val throwable = result.throwable) {
                is HttpException -> throwable.code()
                else -> -1
            }
            ReaderEvent.Failure(httpCode, result.error)
        }
    }
}
