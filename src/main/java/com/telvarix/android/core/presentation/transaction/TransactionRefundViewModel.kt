/*
 * Holds the refund screen state for one transaction. loadTransaction collects the loader's flow
 * into the transaction LiveData, and refund submits the currently loaded transaction through the
 * save use case. Refund progress reaches observers as one-shot Events wrapping loading, success or
 * error Resources. A success may print a receipt and then asks the fetch service to refresh
 * transactions. The Factory builds the view model with a loader made for the given identifier.
 */
package com.telvarix.android.core.presentation.transaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.transaction.TransactionSaveUseCase
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences
import com.telvarix.android.core.presentation.Event
import com.telvarix.android.core.presentation.service.transaction.TransactionsFetchService
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.printer.service.PrintTransactionReceiptService
import com.telvarix.android.core.utils.rx.SchedulerProvider
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class TransactionRefundViewModel(
    private val transactionRefundUseCase: TransactionSaveUseCase,
    private val transactionLoader: TransactionLoader,
    private val transactionsFetchService: TransactionsFetchService,
    private val printTransactionReceiptService: PrintTransactionReceiptService,
    private val applicationPreferences: ApplicationPreferences,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * Active collection of the loader's flow; it is replaced on each loadTransaction and cancelled
     * by cancelLoad, so at most one collection started here runs at a time.
     */
    private var job: Job? = null

    private val mutableRefundState = MutableLiveData<Event<Resource<Unit?>>>()
    val refundState: LiveData<Event<Resource<Unit?>>> = mutableRefundState

    private val mutableTransaction = MutableLiveData<Resource<Transaction?>>()
    val transaction: LiveData<Resource<Transaction?>> = mutableTransaction

    fun refund() {
        // Returns silently if no load has finished yet, or if the last emission was an error
        // Resource built with null data.
        val transaction = mutableTransaction.value?.data ?: return

        // The save runs on the io scheduler, and the observer callbacks run on the ui scheduler.
        transactionRefundUseCase.saveTransaction(transaction)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(object : SingleObserver<Result<Transaction>> {

                override fun onSuccess(result: Result<Transaction>) {
                    when (result) {
                        is Result.Success -> {
                            // The receipt is printed before the success state is posted, and only
                            // when auto-print is enabled in preferences.
                            printReceiptIfEnabled(result.data)
                            mutableRefundState.postValue(Event(Resource.success(null)))
                            transactionsFetchService.fetchTransactions() //update transactions
                        }
                        is Result.Failure ->
                            mutableRefundState.postValue(Event(Resource.error(null, result.error)))
                    }
                }

                // Posted on subscription, so observers see loading before any success or error.
                override fun onSubscribe(d: Disposable) {
                    mutableRefundState.postValue(Event(Resource.loading(null)))
                }

                // A thrown exception, unlike a Failure result, is reported with a fixed message
                // and no further details.
                override fun onError(e: Throwable) {
                    mutableRefundState.postValue(
                        Event(Resource.error(null, Error("transaction refund failed", null, null, null))))
                }
            })

    }

    fun loadTransaction() {
        job?.cancel()

        // viewModelScope cancels this collection when the view model is cleared.
        job = viewModelScope.launch {
            transactionLoader.load().collect {
                // Every emission replaces the value, not just the first one. A null transaction
                // becomes an error Resource, and a later non-null emission turns it back into
                // success.
                mutableTransaction.postValue(
                    it?.let { Resource.success(it) } ?: Resource.error(null, Error("transaction aggregate load failed", null, null, null)))
            }
        }
    }

    fun setPaymentMethod(paymentMethod: PaymentMethod) {
        // Goes to the shared save use case, so it affects the next refund call.
        transactionRefundUseCase.setPaymentMethod(paymentMethod)
    }

    private fun printReceiptIfEnabled(transaction: Transaction) {
        if (applicationPreferences.getPrinterAutoPrintEnabled()) {
            printTransactionReceiptService.print(transaction)
        }
    }

    fun cancelLoad() {
        job?.cancel()
    }

    class Factory @Inject constructor(
        private val transactionRefundUseCase: TransactionSaveUseCase,
        private val transactionLoaderFactory: TransactionLoaderFactory,
        private val transactionsFetchService: TransactionsFetchService,
        private val printTransactionReceiptService: PrintTransactionReceiptService,
        private val applicationPreferences: ApplicationPreferences,
        private val schedulerProvider: SchedulerProvider
    ) {
        /**
         * Each call makes a new loader bound to the identifier, while all other dependencies are
         * shared between the created view models.
         */
        fun create(transactionIdentifier: String): TransactionRefundViewModel =
            TransactionRefundViewModel(
                transactionRefundUseCase,
                transactionLoaderFactory.createLoader(transactionIdentifier),
                transactionsFetchService,
                printTransactionReceiptService,
                applicationPreferences,
                schedulerProvider
            )
    }
}
