/*
 * Declares the thirteen callbacks behind TransactionEventDispatcher, one for each event case it
 * forwards. Implementers react through them to create and determine failures, authorise outcomes,
 * signature requests, charge results and terminal aborts.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.authorise.SignatureEvent
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithARQC

/**
 * Receives the callbacks made by TransactionEventDispatcher, at most one per dispatched event.
 */
interface TransactionEventHandler {
    fun onCreateTransactionFail(statusCode: Int, error: Error)
    fun onDetermineTransactionFail(statusCode: Int, error: Error)
    fun onAuthoriseDeclinedWithArqc(authorise: TransactionAuthoriseWithARQC.Declined)
    fun onAuthoriseUnaffectedCreditFailure(error: Error)
    fun onAuthoriseAffectedCreditFailure(error: Error)
    fun onAuthoriseFailureWithoutResponse(error: Error)
    /**
     * Receives the full SignatureEvent, because the dispatcher forwards every signature event
     * unchanged.
     */
    fun onRequestSignature(signatureEvent: SignatureEvent)
    fun onChargeTransactionSuccess(transaction: Transaction)
    fun onChargeTransactionFail(error: Error)
    /**
     * Called for TransactionProcessEvent.Idle, with no payload.
     */
    fun onChargeTransactionError()
    fun onFailTransactionRequest()
    fun onTerminalDisconnectedAbortTransaction(requireAbort: Boolean)
    fun onCardNotInsertedAbortTransaction(requirePostAbort: Boolean)
}
