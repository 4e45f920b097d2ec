/*
 * Tracks one card transaction by reacting to the processor's event stream, which it subscribes to
 * on construction. Each event passes through handleEvent, which records it as the current event
 * and republishes it through the dispatcher. handleEvent also keeps the processing transaction or
 * abort data the event carries, and clears everything when the event is terminal. Public methods
 * pass card data to the processor using the held transaction. They also decide, from the class of
 * the current event, whether a cancellation publishes an abort event, resets the state, or does
 * nothing.
 */
package com.telvarix.android.core.transaction.manager

import android.graphics.Bitmap
import com.telvarix.android.core.api.`object`.TransientLineItem
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.authorise.AuthoriseResult
import com.telvarix.android.core.authorise.AuthoriseState
import com.telvarix.android.core.authorise.CardEvent
import com.telvarix.android.core.authorise.DetermineTransactionEvent
import com.telvarix.android.core.authorise.NoOpEvent
import com.telvarix.android.core.authorise.ReaderEvent
import com.telvarix.android.core.authorise.TransactionDataEvent
import com.telvarix.android.core.authorise.TransactionEvent2
import com.telvarix.android.core.authorise.TransactionProcessEvent
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.service.TelvarixBluetoothService
import com.telvarix.android.core.transaction.data.AuthoriseWithTcType
import com.telvarix.android.core.transaction.data.TransactionData
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher
import com.telvarix.android.core.transaction.processor.CreditCardTransactionProcessor
import com.telvarix.android.core.utils.Logger
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

@UserSessionScope
class TransactionManager @Inject constructor(
    private val processor: CreditCardTransactionProcessor,
    private val dispatcher: TransactionEventDispatcher
) {

    /**
     * Set only by handleEvent from success and approval events; most forwarding methods quietly do
     * nothing while it is null.
     */
    private var transaction: Transaction? = null

    /**
     * Taken from the latest AuthoriseState.Start event and needed by abort together with the
     * transaction.
     */
    private var tlvDataForAbort: ByteArray? = null
    /**
     * Stored by setAacData outside FailureWithoutResponse, then replayed by resendAac and
     * resumeTransaction.
     */
    private var aacData: ByteArray? = null
    /**
     * NoOpEvent means no transaction is active; the predicates below classify every other value.
     */
    private var currentEvent: TransactionEvent2 = NoOpEvent

    // Events after which the transaction state is cleared.
    private val isTerminalState: Boolean
        get() = when {
            ((currentEvent as? CardEvent.Disconnected) != null)
                    && ((currentEvent as CardEvent.Disconnected).requireAbort == false) -> true
            else -> when (currentEvent) {
                is DetermineTransactionEvent.Failure -> true
                is TransactionDataEvent.Failure -> true
                is AuthoriseState.UnaffectedCreditFailure -> true
                is TransactionProcessEvent.Success -> true
                is TransactionProcessEvent.Failure.Unrecoverable -> true
                is ReaderEvent.Done -> true
                is ReaderEvent.Failure -> true
                is AuthoriseResult.Cleared -> true
                is AuthoriseResult.Failure -> true
                is TransactionProcessEvent.Idle -> true
                else -> false
            }
        }

    /**
     * While true, cancel and cancelEmv leave the transaction untouched, and publishStatus reports
     * it.
     */
    private val isAwaitingCardAction: Boolean
        get() = when (currentEvent) {
            is AuthoriseState.ApprovedWithTc -> true
            is AuthoriseState.ApprovedWithMagstripe -> true
            is TransactionProcessEvent.Cancelled -> true
            else -> false
        }

    /**
     * Decides whether a cancellation keeps the state for an abort or resets it at once.
     */
    private val isPostProcessing: Boolean
        get() = when (currentEvent) {
            is AuthoriseState.Start.WithArqc -> true
            is AuthoriseState.Start.WithMagstripe -> true
            is AuthoriseState.Start.WithTc -> true
            is AuthoriseState.ApprovedWithArqc -> true
            is AuthoriseState.ApprovedWithMagstripe -> true
            is AuthoriseState.FailureWithoutResponse -> true
            is TransactionProcessEvent.Failure.Recoverable -> true
            else -> false
        }

    /**
     * ReaderEvent.Idle is entered by setAacData, and cancelEmv does not interrupt it.
     */
    private val isAwaitingReset: Boolean
        get() = when (currentEvent) {
            is ReaderEvent.Idle -> true
            else -> false
        }

    fun processMagstripe(magstripeData: ByteArray) {
        transaction?.let { processor.authoriseWithMagstripe(it, magstripeData) }
    }

    /**
     * Unlike the other forwarding methods, this one does not need a held transaction.
     */
    fun processTrm(trmData: ByteArray) {
        processor.determineTransaction(trmData)
    }

    /**
     * During FailureWithoutResponse the AAC goes straight to failTransaction and is not kept;
     * otherwise it is stored for replay and the state moves to ReaderEvent.Idle.
     */
    fun setAacData(aacData: ByteArray) {
        val event = currentEvent
        if (event is AuthoriseState.FailureWithoutResponse) {
            transaction?.let { processor.failTransaction(it.identifier, aacData) }
        } else {
            this.aacData = aacData
            handleEvent(ReaderEvent.Idle)
        }
    }

    @Synchronized
    fun cancel() {
        // The terminal check also covers a Disconnected event whose requireAbort is false.
        if (currentEvent == NoOpEvent || isTerminalState) return

        if (isAwaitingCardAction) return

        processor.clearDisposables()

        // Read before handleEvent replaces currentEvent. From AuthoriseState.Start.WithTc the
        // abort carries true and the state is kept; from TransactionDataEvent.Success it carries
        // false and everything is reset.
        val isPostProcessing = isPostProcessing
        handleEvent(CardEvent.CardNotInsertedAbort(isPostProcessing))
        if (isPostProcessing.not()) {
            reset()
        }
    }

    fun publishStatus() {
        // Reports the card removal with a flag for whether the card was still needed, and changes
        // no state.
        dispatcher.dispatch(CardEvent.CardRemoved(isAwaitingCardAction))
    }

    @Synchronized
    fun cancelEmv() {
        if (currentEvent == NoOpEvent || isTerminalState) return

        // Proceeds only after the EMV reader has gone, and also spares the card-action and
        // ReaderEvent.Idle states.
        if (TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)) return
        if (isAwaitingCardAction) return
        if (isAwaitingReset) return

        processor.clearDisposables()

        val isPostProcessing = isPostProcessing
        handleEvent(CardEvent.Disconnected(isPostProcessing))
        if (isPostProcessing.not()) {
            reset()
        }
    }

    /**
     * Does nothing until setAacData has stored an AAC and a transaction is held.
     */
    fun resendAac() {
        val data = aacData
        if (data != null) {
            transaction?.let { processor.failTransaction(it.identifier, data) }
        }
    }

    @Synchronized
    private fun reset() {
        transaction = null
        tlvDataForAbort = null
        aacData = null
        processor.clearDisposables()
        currentEvent = NoOpEvent
    }

    fun startTransaction(lineItems: List<TransientLineItem>, location: Location, financingType: FinancingType, transactionData: TransactionData) {
        processor.createTransaction(lineItems, location, financingType, transactionData)
    }

    fun sendAac(aacData: ByteArray) {
        transaction?.let { processor.authoriseWithArqc(it, aacData) }
    }

    fun sendTc(tcData: ByteArray, type: AuthoriseWithTcType) {
        transaction?.let { processor.authoriseWithTc(it, tcData, type) }
    }

    fun sendSignature(signature: Bitmap?) {
        transaction?.let { processor.charge(it, signature) }
    }

    /**
     * Resumes only when an AAC is stored and the state is not terminal. Before transaction data
     * exists (NoOpEvent or a DetermineTransactionEvent), it starts a new transaction from the AAC;
     * otherwise it resends the AAC for the held transaction.
     */
    fun resumeTransaction(lineItems: List<TransientLineItem>, location: Location, financingType: FinancingType) {
        if (isTerminalState || aacData == null) return
        if (currentEvent == NoOpEvent || currentEvent is DetermineTransactionEvent) {
            // aacData is a mutable property, so it is re-read into a local before use.
            val data = aacData ?: throw IllegalArgumentException("Required value was null.")
            startTransaction(lineItems, location, financingType, TransactionData.fromFail(data))
        } else {
            resendAac()
        }
    }

    /**
     * Acts only when both a transaction and Start tlv data are held; a held transaction with a
     * null identifier throws IllegalArgumentException.
     */
    fun abort() {
        val t = transaction
        val tlv = tlvDataForAbort
        if (t != null && tlv != null)
            processor.abortTransaction(requireNotNull(t.identifier) { "identifier is null" }, tlv)
    }

    /**
     * Shares one monitor with cancel, cancelEmv and reset, so processor events and cancellations
     * change the state one at a time.
     */
    @Synchronized
    private fun handleEvent(event: TransactionEvent2) {
        Logger.debug("TransactionEvent: ${event::class.java.canonicalName}")
        // Set before dispatch, so observers reading state synchronously see the new event.
        currentEvent = event
        dispatcher.dispatch(event)

        // Later approvals replace the held transaction with the newer processingTransaction, and
        // every Start subtype stores its tlv data.
        when (event) {
            is TransactionDataEvent.Success -> transaction = event.processingTransaction
            is AuthoriseState.ApprovedWithArqc -> transaction = event.processingTransaction
            is AuthoriseState.ApprovedWithTc -> transaction = event.processingTransaction
            is AuthoriseState.ApprovedWithMagstripe -> transaction = event.processingTransaction
            is AuthoriseState.Start -> tlvDataForAbort = event.tlvData
            else -> Unit
        }

        // Runs after dispatch, so terminal events such as TransactionProcessEvent.Success still
        // reach observers before the state is cleared.
        if (isTerminalState) {
            reset()
        }
    }

    init {
        subscribeToEvents()
    }

    private fun subscribeToEvents() {
        // Only onNext is handled; errors and completion fall to subscribeBy's defaults.
        processor.events
                .subscribeBy(
                        onNext = { handleEvent(it) }
                )
    }

}
