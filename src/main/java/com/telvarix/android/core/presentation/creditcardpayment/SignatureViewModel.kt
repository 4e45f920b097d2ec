/*
 * Bridges the signature screen and the transaction layer. It listens to TransactionEvent2 events
 * on the UI scheduler and turns each one into progress-dialog state, a transaction-ready flag, the
 * latest transaction and a one-shot event copy. sendEnabled merges the transaction-ready flag with
 * the fragment's own send flag. The submit and transaction-control methods forward straight to
 * TransactionManager. Pad touches become one-shot TouchEvent values on viewState.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.authorise.AuthoriseState
import com.telvarix.android.core.authorise.ReaderEvent
import com.telvarix.android.core.authorise.TransactionEvent2
import com.telvarix.android.core.authorise.TransactionProcessEvent
import com.telvarix.android.core.presentation.Event
import com.telvarix.android.core.transaction.data.AuthoriseWithTcType
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher
import com.telvarix.android.core.transaction.manager.TransactionManager
import com.telvarix.android.core.utils.livedata.CombinedBooleanLiveData
import com.telvarix.android.core.utils.rx.SchedulerProvider
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class SignatureViewModel @AssistedInject constructor(
    transactionEventDispatcher: TransactionEventDispatcher,
    private val transactionManager: TransactionManager,
    schedulerProvider: SchedulerProvider
) : ViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(): SignatureViewModel
    }

    // Progress dialog
    private val progressDialogShowing = MutableLiveData<Boolean>().apply { value = false }
    /**
     * distinctUntilChanged keeps repeated identical values from reaching observers.
     */
    val progressDialogLiveData: LiveData<Boolean> = progressDialogShowing.distinctUntilChanged()

    // Transaction events
    private val mutableTransactionEvents = MutableLiveData<Event<TransactionEvent2>>()
    val transactionEvents: LiveData<Event<TransactionEvent2>> = mutableTransactionEvents

    // Transaction data
    private val mutableTransaction = MutableLiveData<Transaction>()
    val transaction: LiveData<Transaction> = mutableTransaction

    // Send button flag
    private val sourceMerger = CombinedBooleanLiveData()
    /**
     * Merges the ready flag and the fragment's send flag. Both sources are registered while the
     * properties below are initialised, so sourceMerger must be declared above them.
     */
    val sendEnabled: LiveData<Boolean> = sourceMerger
    private val mutableTransactionReady = MutableLiveData<Boolean>().apply {
        sourceMerger.addBooleanSource(this)
    }
    private val mutableSendEnabled = MutableLiveData<Boolean>().apply {
        sourceMerger.addBooleanSource(this)
    }

    // Signature view state
    private val mutableViewState: MutableLiveData<Event<TouchEvent>> = MutableLiveData()
    val viewState: LiveData<Event<TouchEvent>> = mutableViewState

    // Disposables
    private val disposables = CompositeDisposable()

    init {
        // The subscription lives until onCleared. Inside it the order matters: state is updated
        // first and the event is published last, so observers of transactionEvents already see the
        // new dialog, ready and transaction values.
        transactionEventDispatcher.eventsOfType(TransactionEvent2::class.java)
            .observeOn(schedulerProvider.ui())
            .subscribe { event ->
                updateProgressDialog(event)
                updateTransactionReady(event)
                storeTransaction(event)
                mutableTransactionEvents.value = Event(event)
            }
            .addTo(disposables)
    }

    /**
     * Transaction managements
     */
    fun setSendEnabled(enabled: Boolean) {
        mutableSendEnabled.value = enabled
    }

    fun submitAacData(aacData: ByteArray) {
        transactionManager.setAacData(aacData)
    }

    fun submitSignatureData(signature: ByteArray) {
        transactionManager.sendAac(signature)
    }

    fun submitRawData(rawData: ByteArray) {
        transactionManager.processMagstripe(rawData)
    }

    fun submitRequireSignatureData(requireSignature: ByteArray) {
        transactionManager.sendTc(requireSignature, AuthoriseWithTcType.ALREADY_REQUIRE_SIGNATURE)
    }

    fun submitSignatureBitmap(signature: Bitmap) {
        transactionManager.sendSignature(signature)
    }

    /**
     * View state emitters
     */
    fun emitSignatureStart() {
        mutableViewState.value = Event(TouchEvent.TouchUp)
    }

    fun emitSignatureCancel() {
        mutableViewState.value = Event(TouchEvent.TouchCancel)
    }

    fun emitSignatureSize(height: Int, width: Int) {
        mutableViewState.value = Event(TouchEvent.TouchDown(height, width))
    }

    /**
     * The dialog is shown only after a Cancelled process event or a reader Ready event. Every
     * other event hides it.
     */
    private fun updateProgressDialog(event: TransactionEvent2) {
        val shouldShowProgressDialog = when (event) {
            is TransactionProcessEvent.Cancelled,
            is ReaderEvent.Ready -> true
            else -> false
        }
        progressDialogShowing.value = shouldShowProgressDialog
    }

    /**
     * True only for an approved magstripe, an approved TC or a recoverable failure. Any other
     * event sets it back to false.
     */
    private fun updateTransactionReady(event: TransactionEvent2) {

        val transactionCompleted = event is AuthoriseState.ApprovedWithMagstripe ||
            event is AuthoriseState.ApprovedWithTc ||
            event is TransactionProcessEvent.Failure.Recoverable
        mutableTransactionReady.value = transactionCompleted
    }

    /**
     * Only the three event types that carry processingTransaction update the stored transaction.
     * For every other event the last one is kept.
     */
    private fun storeTransaction(event: TransactionEvent2) {
        val transaction = when (event) {
            is AuthoriseState.ApprovedWithTc -> {
                event.processingTransaction
            }
            is AuthoriseState.ApprovedWithMagstripe -> {
                event.processingTransaction
            }
            is TransactionProcessEvent.Failure.Recoverable -> {
                event.processingTransaction
            }
            else -> {
                null
            }
        }

        transaction?.apply {
            mutableTransaction.value = this
        }
    }

    fun resetTransaction() {
        transactionManager.resendAac()
    }

    fun cancelTransaction() {
        transactionManager.abort()
    }

    /**
     * Setting false and then true makes the distinct-filtered dialog stream emit again while it is
     * already showing. When it is hidden, nothing happens.
     */
    fun refreshProgressDialog() {
        if (progressDialogShowing.value == true) {
            progressDialogShowing.value = false
            progressDialogShowing.value = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the dispatcher subscription so no events reach a cleared view model.
        disposables.clear()
    }
}
