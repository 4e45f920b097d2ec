/*
 * Declares the twelve callbacks that TransactionEventRouter makes. Besides the authorise outcomes,
 * it splits charge failures into recoverable and unrecoverable cases and covers each reported
 * reader state.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithARQC

interface TransactionEventListener {
    fun onAuthoriseDeclinedWithArqc(authorise: TransactionAuthoriseWithARQC.Declined)
    fun onAuthoriseUnaffectedCreditFailure(error: Error)
    fun onAuthoriseAffectedCreditFailure(error: Error)
    fun onAuthoriseFailureWithoutResponse(error: Error)
    fun onChargeTransactionSuccess(transaction: Transaction)
    /**
     * A recoverable failure also carries the transaction being processed, which the unrecoverable
     * case lacks.
     */
    fun onChargeTransactionRecoverableFailure(transaction: Transaction, error: Error)
    fun onChargeTransactionUnrecoverableFailure(error: Error)
    fun onTerminalDisconnectedAbortTransaction(requireAbort: Boolean)
    /**
     * The four onFailTransaction callbacks map one-to-one to ReaderEvent Idle, Ready, Done and
     * Failure.
     */
    fun onFailTransactionRequest()
    fun onFailTransactionStart()
    fun onFailTransactionSuccess()
    fun onFailTransactionFail()

}
