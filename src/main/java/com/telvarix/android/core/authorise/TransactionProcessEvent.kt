/*
 * Transaction processing events: Idle, Cancelled, a Success carrying the Transaction, or a sealed
 * Failure split by whether the Transaction is still held.
 */
package com.telvarix.android.core.authorise

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction

sealed class TransactionProcessEvent : TransactionEvent2 {
    object Idle : TransactionProcessEvent()
    object Cancelled : TransactionProcessEvent()
    data class Success(val processingTransaction: Transaction) : TransactionProcessEvent()
    /**
     * Failure declares error and statusCode abstractly so both subtypes can be handled the same
     * way, and only Recoverable keeps the processing Transaction.
     */
    sealed class Failure: TransactionProcessEvent() {
        abstract val error: Error
        abstract val statusCode: Int
        data class Recoverable(val processingTransaction: Transaction,
                               override val statusCode: Int, override val error: Error) : Failure()
        data class Unrecoverable(override val statusCode: Int, override val error: Error) : Failure()
    }
}
