/*
 * Turns transaction events from the dispatcher into LiveData a payment screen can observe, and
 * passes the screen's card and payment commands to the TransactionManager. The subscription set up
 * in init moves each event to the UI scheduler, passes it through skipWhileTrue, sets the
 * progress-dialog state, then publishes the event wrapped in Event. The accepting flag is shared
 * between that filter and startAccepting/stopAccepting, so those calls change which events go
 * through from then on. Most other public methods delegate directly to the manager.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import com.telvarix.android.core.api.`object`.TransientLineItem
import com.telvarix.android.core.authorise.AuthoriseResult
import com.telvarix.android.core.authorise.AuthoriseState
import com.telvarix.android.core.authorise.CardEvent
import com.telvarix.android.core.authorise.DetermineTransactionEvent
import com.telvarix.android.core.authorise.ReaderEvent
import com.telvarix.android.core.authorise.TransactionDataEvent
import com.telvarix.android.core.authorise.TransactionEvent2
import com.telvarix.android.core.authorise.TransactionProcessEvent
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.presentation.Event
import com.telvarix.android.core.transaction.data.AuthoriseWithTcType
import com.telvarix.android.core.transaction.data.TransactionData
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher
import com.telvarix.android.core.transaction.manager.TransactionManager
import com.telvarix.android.core.utils.rx.SchedulerProvider
import com.telvarix.android.core.utils.rxutils.skipWhileTrue
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.flow.mapNotNull

class CreditCardPaymentViewModel @AssistedInject constructor(
    loadShopUseCase: GetShopUseCase,
    transactionEventDispatcher: TransactionEventDispatcher,
    private val transactionManager: TransactionManager,
    schedulerProvider: SchedulerProvider,
) : ViewModel() {

    /**
     * Read each time the filter predicate in init runs, not just once at subscription, so toggling
     * it affects events that arrive later.
     */
    private var accepting = false

    /**
     * Shop results whose dataOrNull() is null are dropped, so observers only get loaded shops.
     */
    private val shop: LiveData<Shop> = loadShopUseCase.observeShop().mapNotNull { it.dataOrNull() }.asLiveData()
    fun getShop(): LiveData<Shop> = shop

    private val events = MutableLiveData<Event<TransactionEvent2>>()
    val publicEvents: LiveData<Event<TransactionEvent2>> = events

    private val progressStateMutable = MutableLiveData<ProgressDialogState>()
    /**
     * Observers are only told when the state changes: two NONE values in a row reach them once.
     */
    private val progressState: LiveData<ProgressDialogState> = progressStateMutable.distinctUntilChanged()
    fun getProgressState(): LiveData<ProgressDialogState> = progressState

    private val disposables = CompositeDisposable()

    init {
        // observeOn(ui) comes before the subscriber because LiveData.value may only be set on the
        // main thread.
        transactionEventDispatcher
                .eventsOfType(TransactionEvent2::class.java)
                .observeOn(schedulerProvider.ui())
                .skipWhileTrue { it !is AuthoriseResult && accepting }
                .subscribe {
                    // The progress state is set before the event is published, so an observer
                    // reacting to the event already sees the matching dialog state.
                    updateProgressState(it)
                    events.value = Event(it)
                }
                .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the dispatcher subscription so events no longer reach this cleared ViewModel.
        disposables.clear()
    }

    /**
     * Checks the branches in order, and the first match wins. Start gives TRANSACTION_PROCESSING;
     * ReaderEvent.Ready or AuthoriseResult.Idle give CANCELLING; the listed failure and finish
     * events give NONE. Any other event leaves the current state unchanged.
     */
    private fun updateProgressState(event: TransactionEvent2) {
        if (event is AuthoriseState.Start) {
            progressStateMutable.value = ProgressDialogState.TRANSACTION_PROCESSING
        } else if (event is ReaderEvent.Ready || event is AuthoriseResult.Idle) {
            progressStateMutable.value = ProgressDialogState.CANCELLING
        } else if (event is DetermineTransactionEvent.Failure
            || event is TransactionDataEvent.Failure
            || event is AuthoriseState.DeclinedWithArqc
            || event is AuthoriseState.UnaffectedCreditFailure
            || event is AuthoriseState.AffectedCreditFailure
            || event is AuthoriseState.FailureWithoutResponse
            || event is TransactionProcessEvent.Success
            || event is TransactionProcessEvent.Failure
            || event is TransactionProcessEvent.Idle
            || event is ReaderEvent.Done
            || event is ReaderEvent.Failure
            || event is AuthoriseResult.Failure
            || event is AuthoriseResult.Cleared
            || event is CardEvent.CardNotInsertedAbort
        ) {
            progressStateMutable.value = ProgressDialogState.NONE
        } else if (event is CardEvent.CardRemoved && event.willCharge.not()) {
            // A CardRemoved with willCharge true matches no branch, so a dialog already showing
            // stays up; with willCharge false it is cleared.
            progressStateMutable.value = ProgressDialogState.NONE
        }
    }

    /**
     * Assisted factory with no runtime parameters; create() builds the ViewModel with its injected
     * dependencies.
     */
    @AssistedFactory
    interface Factory {
        fun create(): CreditCardPaymentViewModel
    }

    fun startAccepting() {
        accepting = true
    }

    fun stopAccepting() {
        accepting = false
    }

    fun startCardReading() {
        transactionManager.abort()
    }

    fun stopCardReading() {
        transactionManager.cancelEmv()
    }

    /**
     * Set directly rather than from an event, so a later event that matches a branch in
     * updateProgressState replaces it.
     */
    fun showIcCardReadingState() {
        progressStateMutable.value = ProgressDialogState.READING_IC_CARD
    }

    fun cancelCardOperation() {
        transactionManager.publishStatus()
    }

    fun submitAac(aacData: ByteArray) {
        transactionManager.setAacData(aacData)
    }

    fun submitTrm(trmData: ByteArray) {
        transactionManager.processTrm(trmData)
    }

    fun resetTransaction() {
        transactionManager.cancel()
    }

    fun startPayment(lineItems: List<TransientLineItem>, location: Location, financingType: FinancingType, transactionData: TransactionData) {
        transactionManager.startTransaction(lineItems, location, financingType, transactionData)
    }

    fun authoriseWithSignature(data: ByteArray, requireSignature: Boolean) {
        // Maps the flag to the TC type: true becomes REQUIRE_SIGNATURE and false becomes
        // NOT_REQUIRE_SIGNATURE.
        transactionManager.sendTc(data, if (requireSignature) AuthoriseWithTcType.REQUIRE_SIGNATURE else AuthoriseWithTcType.NOT_REQUIRE_SIGNATURE)
    }

    /**
     * Calls resumeTransaction rather than startTransaction and passes no TransactionData.
     */
    fun startFinancing(lineItems: List<TransientLineItem>, location: Location, financingType: FinancingType) {
        transactionManager.resumeTransaction(lineItems, location, financingType)
    }

}
