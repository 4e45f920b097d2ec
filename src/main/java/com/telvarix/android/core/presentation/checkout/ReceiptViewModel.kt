/*
 * Loads one transaction by its identifier and exposes it to the screen as a loading, success or
 * error state. When the load succeeds and auto-printing was requested, the receipt is printed at
 * once. A manual reprint reuses whatever transaction the state last held.
 */
package com.telvarix.android.core.presentation.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase
import com.telvarix.android.core.presentation.Event
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.printer.service.PrintTransactionReceiptService
import com.telvarix.android.core.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class ReceiptViewModel(
    transactionIdentifier: String,
    isAutoPrintRequired: Boolean,
    private val findTransactionUseCase: FindTransactionUseCase,
    private val printTransactionReceiptService: PrintTransactionReceiptService,
    private val schedulerProvider: SchedulerProvider,
) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val transactionIdentifier = transactionIdentifier
    private val autoPrintRequired = isAutoPrintRequired

    /**
     * The liveData block runs once an observer becomes active, so nothing is loaded until the
     * screen observes this state.
     */
    val transactionState: LiveData<Resource<Transaction?>> = liveData {
        emit(Resource.loading(null))
        val result = findTransactionUseCase.execute(transactionIdentifier)
        val newState = when (result) {
            is Result.Success -> {
                // Auto-print is triggered before the success state is emitted, so printing starts
                // before observers see the loaded transaction.
                printIfAutoPrint(result.data)
                Resource.success(result.data)
            }
            is Result.Failure -> Resource.error(null, result.error)
        }
        emit(newState)
    }

    private val mutableResult = MutableLiveData<Event<Result<Unit>>>()
    private val result: LiveData<Event<Result<Unit>>> = mutableResult

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun printCurrentTransaction() {
        // Prints nothing while the state is still loading, after a failed load, or if the state
        // was never observed, because data is null in each of those cases.
        transactionState.value?.data?.let { printTransactionReceiptService.print(it) }
    }

    private fun printIfAutoPrint(transaction: Transaction) {
        if (autoPrintRequired)
            printTransactionReceiptService.print(transaction)
    }

    class Factory @Inject constructor(
        private val findTransactionUseCase: FindTransactionUseCase,
        private val printTransactionReceiptService: PrintTransactionReceiptService,
        private val schedulerProvider: SchedulerProvider,
    ) {
        /**
         * Each call builds a new view model, combining the per-screen arguments with the injected
         * dependencies.
         */
        fun create(transactionIdentifier: String, isAutoPrintRequired: Boolean): ReceiptViewModel {
            return ReceiptViewModel(
                transactionIdentifier,
                isAutoPrintRequired,
                findTransactionUseCase,
                printTransactionReceiptService,
                schedulerProvider
            )
        }
    }
}
