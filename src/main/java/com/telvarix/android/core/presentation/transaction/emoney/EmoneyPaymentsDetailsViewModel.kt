/*
 * Shows the e-money payments of one transaction and lets the user download and print them. On
 * construction it collects the aggregate stream for the transaction identifier and posts each
 * emitted aggregate to `transaction`. Any aggregate that has no e-money payments triggers an Rx
 * download through the status use case. The download reports loading, success or error through
 * `downloadState`. `printable` combines the latest aggregate with the printer flag from
 * `setPrinterEnabled`, and printing sends the current aggregate's payments to the receipt service.
 */
package com.telvarix.android.core.presentation.transaction.emoney

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate
import com.telvarix.android.core.domain.usecase.transaction.EmoneyStatusUseCase
import com.telvarix.android.core.infrastructure.service.transaction.EmoneyPaymentsAggregateService
import com.telvarix.android.core.presentation.Event
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.printer.service.PrintEmoneyPaymentsReceiptService
import com.telvarix.android.core.utils.rx.SchedulerProvider
import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class EmoneyPaymentsDetailsViewModel(
    private val transactionIdentifier: String,
    private val emoneyPaymentsAggregateService: EmoneyPaymentsAggregateService,
    private val downloadEmoneyPaymentUseCase: EmoneyStatusUseCase,
    private val printEmoneyPaymentsReceiptService: PrintEmoneyPaymentsReceiptService,
    private val schedulerProvider: SchedulerProvider
) : ViewModel() {

    /**
     * Written only through postValue from the collector, so readers see each aggregate the service
     * emits.
     */
    private val mutableTransaction: MutableLiveData<EmoneyPaymentsAggregate> = MutableLiveData()
    val transaction: LiveData<EmoneyPaymentsAggregate> = mutableTransaction

    private val mutableDownloadState: MutableLiveData<Event<Resource<Unit>>> = MutableLiveData()
    val downloadState: LiveData<Event<Resource<Unit>>> = mutableDownloadState

    /**
     * Holds every download subscription so onCleared can dispose them together.
     */
    private val downloadDisposables = CompositeDisposable()

    /**
     * Stays null until setPrinterEnabled is called, and until then `printable` never gets a value.
     */
    private val mutablePrinterEnabled: MutableLiveData<Boolean> = MutableLiveData()

    val printable: LiveData<Boolean>

    init {
        // Emits only once both the aggregate and the printer flag are non-null. For example,
        // printer true with hasEmoneyPayments false gives false, and a later aggregate with
        // payments turns it to true.
        printable = MediatorLiveData<Boolean>().apply {
            this.addSource(transaction) {
                val printerEnabled = mutablePrinterEnabled.value
                if (it != null && printerEnabled != null) value = it.hasEmoneyPayments && printerEnabled
            }
            this.addSource(mutablePrinterEnabled) {
                val transaction = transaction.value
                if (it != null && transaction != null) value = it && transaction.hasEmoneyPayments
            }
        }
        // Runs after the fields above are initialised, because the collector writes into them.
        loadEmoneyPayments()
    }

    fun downloadPayments() {
        // Each call starts an independent subscription; the work runs on the io scheduler and the
        // observer runs on the ui scheduler.
        downloadEmoneyPaymentUseCase.updateStatus(EmoneyStatusUseCase.EmoneyAction.TransactionIdentifier(transactionIdentifier))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(DownloadObserver())
    }

    fun printPayments() {
        // Does nothing if no aggregate has been loaded yet.
        val payments = transaction.value?.emoneyPayments ?: return
        printEmoneyPaymentsReceiptService.print(payments)
    }

    /**
     * Keeps collecting every emission until viewModelScope is cancelled when the ViewModel is
     * cleared.
     */
    private fun loadEmoneyPayments() = viewModelScope.launch {
        emoneyPaymentsAggregateService.build(transactionIdentifier).collect { transaction ->
            updateTransaction(transaction)
        }
    }

    fun setPrinterEnabled(enabled: Boolean) {
        mutablePrinterEnabled.value = enabled
    }

    override fun onCleared() {
        // Disposes pending downloads so their observer stops posting download states once the
        // ViewModel is gone.
        downloadDisposables.clear()
        super.onCleared()
    }

    private fun updateTransaction(transaction: EmoneyPaymentsAggregate) {
        this@EmoneyPaymentsDetailsViewModel.mutableTransaction.postValue(transaction)
        // Every emitted aggregate without payments starts another download.
        if (!transaction.hasEmoneyPayments) {
            downloadPayments()
        }
    }

    /**
     * Takes the injected dependencies, while the transaction identifier is supplied at runtime
     * through create.
     */
    class Factory @Inject constructor(
        private val emoneyPaymentsAggregateService: EmoneyPaymentsAggregateService,
        private val downloadEmoneyPaymentUseCase: EmoneyStatusUseCase,
        private val printEmoneyPaymentsReceiptService: PrintEmoneyPaymentsReceiptService,
        private val schedulerProvider: SchedulerProvider
    ) {

        fun create(transactionIdentifier: String): EmoneyPaymentsDetailsViewModel {
            return EmoneyPaymentsDetailsViewModel(
                transactionIdentifier,
                emoneyPaymentsAggregateService,
                downloadEmoneyPaymentUseCase,
                printEmoneyPaymentsReceiptService,
                schedulerProvider
            )
        }
    }

    inner class DownloadObserver : SingleObserver<Result<Unit>> {

        /**
         * Loading is posted as soon as the subscription starts, before any result arrives.
         */
        override fun onSubscribe(d: Disposable) {
            downloadDisposables.add(d)
            mutableDownloadState.postValue(Event(Resource.loading(Unit)))
        }

        override fun onSuccess(result: Result<Unit>) {
            // A Failure result still arrives through onSuccess, and its error is passed on as an
            // error resource.
            when (result) {
                is Result.Success -> showDownloadSuccess()
                is Result.Failure -> showDownloadFailure(result.error)
            }
        }

        override fun onError(e: Throwable) {
            // Errors are ignored here.
        }

        private fun showDownloadSuccess() {
            mutableDownloadState.postValue(Event(Resource.success(Unit)))
        }

        private fun showDownloadFailure(error: Error) {
            mutableDownloadState.postValue(Event(Resource.error(Unit, error)))
        }
    }
}
