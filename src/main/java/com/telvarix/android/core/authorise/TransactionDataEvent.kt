/*
 * Transaction-data events as TransactionEvent2 values: Cleared, a Success pairing the Transaction
 * with its TransactionData, or a Failure holding a status code and an Error.
 */
package com.telvarix.android.core.authorise

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.transaction.data.TransactionData

sealed class TransactionDataEvent : TransactionEvent2 {
    object Cleared : TransactionDataEvent()
    data class Success(val processingTransaction: Transaction, val transactionData: TransactionData) :
        TransactionDataEvent()
    data class Failure(val statusCode: Int, val error: Error) : TransactionDataEvent()
}
