/*
 * Sends a receipt for one transaction to an email address the user enters, and reports the outcome
 * to the UI. The screen calls setEmail as the input changes, which stores the address and updates
 * canSend. sendEmailReceipt then runs the chosen use case's updateNote on the io scheduler and
 * posts the Result, wrapped in an Event, to result on the ui scheduler. Pending subscriptions are
 * held in a CompositeDisposable that onCleared clears. The nested Factory picks the use case by
 * receipt type and configures it before building the ViewModel.
 */
package com.telvarix.android.core.presentation.sendreceipt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.transaction.TransactionSettingsUseCase
import com.telvarix.android.core.event.ButtonClickedEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.presentation.Event
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.utils.rx.SchedulerProvider
import dagger.Lazy
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import javax.inject.Named

class SendReceiptViewModel(
        private val transactionIdentifier: String,
        private val sendReceiptUseCase: TransactionSettingsUseCase,
        private val schedulerProvider: SchedulerProvider,
        private val userEventService: UserEventService,
        private val isOnTransactionCompleted: Boolean
) : ViewModel() {
    /**
     * Holds every pending send so onCleared can dispose it, and no callback writes LiveData after
     * the ViewModel is gone.
     */
    private val compositeDisposable = CompositeDisposable()
    private val mutableResult = MutableLiveData<Event<Result<Unit>>>()
    val result: LiveData<Event<Result<Unit>>> = mutableResult

    private val mutableCanSend = MutableLiveData<Boolean>()
    val canSend: LiveData<Boolean> = mutableCanSend

    /**
     * Last value given to setEmail. sendEmailReceipt copies it into a local so the non-null smart
     * cast holds for the whole call.
     */
    private var email: String? = null

    override fun onCleared() {
        compositeDisposable.clear()

        super.onCleared()
    }

    fun sendEmailReceipt() {
        val email = this.email
        // A null or empty address does nothing at all: no analytics event and no request.
        if (!email.isNullOrEmpty()) {
            // The button-click event is posted only when the screen was opened as part of
            // completing a transaction.
            if (isOnTransactionCompleted) userEventService.postButtonClicked(ButtonClickedEvent.Type.RECEIPT_SEND_EMAIL_RECEIPT)

            val disposable = sendReceiptUseCase.updateNote(transactionIdentifier, email)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribeBy(
                            onError = {
                                Logger.error(it.message ?: "Send email failed", it)
                            },
                            onSuccess = {
                                mutableResult.value = Event(it)
                            }
                    )
            compositeDisposable += disposable
        }
    }

    fun setEmail(email: String?) {
        this.email = email

        mutableCanSend.value = !(email.isNullOrEmpty())
    }

    class Factory @Inject constructor(
            @Named("transaction") private val transactionUseCase: Lazy<TransactionSettingsUseCase>,
            @Named("e-money") private val emoneyUseCase: Lazy<TransactionSettingsUseCase>,
            private val schedulerProvider: SchedulerProvider,
            private val userEventService: UserEventService
    ) {
        fun create(
                transactionIdentifier: String,
                type: SendReceiptType,
                isOnTransactionCompleted: Boolean
        ): SendReceiptViewModel {
            // Only the Lazy matching the type is resolved, so the other use case is never obtained
            // here.
            val sendReceiptUseCase = when (type) {
                SendReceiptType.TRANSACTION -> transactionUseCase.get()
                SendReceiptType.EMONEY -> emoneyUseCase.get()
            }

            // The use case is configured with the same flag before the ViewModel receives it.
            sendReceiptUseCase.setNotificationsEnabled(isOnTransactionCompleted)

            return SendReceiptViewModel(
                    transactionIdentifier,
                    sendReceiptUseCase,
                    schedulerProvider,
                    userEventService,
                    isOnTransactionCompleted
            )
        }
    }
}
