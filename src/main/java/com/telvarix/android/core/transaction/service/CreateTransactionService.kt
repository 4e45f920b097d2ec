/*
 * Creates a transaction from line items, a location and a financing type through the use case, and
 * maps the result to a TransactionDataEvent. On success the caller's TransactionData is carried
 * through unchanged next to the created Transaction. A failure becomes Failure with the HTTP
 * status code, or -1 when the throwable is not an HttpException.
 */
package com.telvarix.android.core.transaction.service

import com.telvarix.android.core.api.`object`.TransientLineItem
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.authorise.TransactionDataEvent
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionUseCase
import com.telvarix.android.core.transaction.data.TransactionData
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.HttpException

@UserSessionScope
class CreateTransactionService @Inject constructor(
        private val creditCardCreateTransactionUseCase: CreateTransactionUseCase) {

    fun createTransaction(lineItems: List<TransientLineItem>, location: Location, financingType: FinancingType,
                          transactionData: TransactionData): Single<TransactionDataEvent> {
        // The use case takes the location before the line items, and this service always passes
        // false as its last argument.
        return creditCardCreateTransactionUseCase.create(location, lineItems, financingType, false)
                .map { toCreateEvent(it, transactionData) }
    }

    /**
     * transactionData is never sent to the use case. It is only attached to the success event, and
     * a failure drops it.
     */
    private fun toCreateEvent(result: Result<Transaction>, transactionData:
    TransactionData): TransactionDataEvent = when (result) {
        is Result.Success -> TransactionDataEvent.Success(result.data, transactionData)
        is Result.Failure -> {
            val statusCode = if (result.throwable is HttpException) result.throwable.code() else -1
            TransactionDataEvent.Failure(statusCode, result.error)
        }
    }
}
