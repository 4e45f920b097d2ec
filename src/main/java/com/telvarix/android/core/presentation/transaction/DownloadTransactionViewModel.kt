/*
 * Runs one transaction download through DownloadTransactionUseCase on the io scheduler and reports
 * it on the ui scheduler as Resource states in result. Subscribing posts loading and clears
 * canRetry. A Success result posts success, while a Failure posts error and decides canRetry from
 * the error type. The subscription's Disposable is kept so that onCleared can dispose it.
 */
package com.telvarix.android.core.presentation.transaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionUseCase
import com.telvarix.android.core.presentation.viewmodel.Resource
import com.telvarix.android.core.utils.rx.SchedulerProvider
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

class DownloadTransactionViewModel @AssistedInject constructor(
    private val schedulerProvider: SchedulerProvider,
    private val downloadTransactionUseCase: DownloadTransactionUseCase
) : ViewModel() {

    /**
     * Takes no assisted arguments, so create() only supplies the injected scheduler provider and
     * use case.
     */
    @AssistedFactory
    interface Factory {
        fun create(): DownloadTransactionViewModel
    }

    /**
     * Starts true so a first load is allowed; only downloadTransaction changes it.
     */
    var canRetry = true
        private set

    private val mutableResult = MutableLiveData<Resource<Transaction?>>()
    val result: LiveData<Resource<Transaction?>> = mutableResult

    /**
     * Holds only the latest subscription, so a second downloadTransaction call replaces the
     * reference.
     */
    private var disposable: Disposable? = null

    fun downloadTransaction(transactionIdentifier: String) {
        downloadTransactionUseCase.execute(transactionIdentifier)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(object : SingleObserver<Result<Transaction>> {
                    override fun onSubscribe(d: Disposable) {
                        // Set false for the length of the download. Only a Failure sets it again,
                        // so after a Success it stays false.
                        canRetry = false
                        disposable = d
                        mutableResult.postValue(Resource.loading(null))
                    }

                    override fun onSuccess(result: Result<Transaction>) {
                        when (result) {
                            is Result.Success -> mutableResult.postValue(Resource.success(null))
                            is Result.Failure -> {
                                // For example, a Failure typed request_forbidden leaves canRetry
                                // false, while any other error type makes it true again.
                                canRetry = result.error.type != "request_not_found" &&
                                        result.error.type != "request_forbidden"
                                mutableResult.postValue(Resource.error(null, result.error))
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // no-op
                    }
                })
    }

    override fun onCleared() {
        disposable?.dispose()
        super.onCleared()
    }
}
