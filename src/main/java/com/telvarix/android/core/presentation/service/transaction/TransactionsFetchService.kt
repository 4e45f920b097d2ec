/*
 * Starts transaction downloads for the user session and tells listeners when each one begins and
 * ends. The constructor registers one callback on the download use case. fetchTransactions sets an
 * atomic flag, calls onFetchStarted and triggers the download. The callback clears the flag and
 * calls onFetchFinished on both success and error.
 */
package com.telvarix.android.core.presentation.service.transaction

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionsUseCase
import com.telvarix.android.core.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@UserSessionScope
class TransactionsFetchService @Inject constructor(
    private val downloadTransactionsUseCase: DownloadTransactionsUseCase
) {
    interface TransactionsFetchListener {
        fun onFetchStarted()

        fun onFetchFinished()
    }

    private val isFetching = AtomicBoolean(false)
    private val listeners = ArrayList<TransactionsFetchListener>()

    init {
        downloadTransactionsUseCase.setDownloadTransactionCallback(object: DownloadTransactionsUseCase.DownloadTransactionsCallback {
            override fun onSuccess() {
                isFetching.set(false)
                listeners.forEach { it.onFetchFinished() }
            }

            override fun onError(ex: Throwable) {
                Logger.error("Fetch transactions error: ${ex.message}", ex)
                isFetching.set(false)
                listeners.forEach { it.onFetchFinished() }
            }
        })
    }

    fun fetchTransactions() {
        // The check and set happen in one atomic step, so overlapping calls cannot both start a
        // download and are ignored.
        if (isFetching.getAndSet(true)) return

        listeners.forEach { it.onFetchStarted() }
        downloadTransactionsUseCase.download()
    }

    fun removeListener(listener: TransactionsFetchListener) {
        listeners.remove(listener)
    }

    fun addListener(listener: TransactionsFetchListener) {
        // Adding a listener that is already registered does nothing, so each listener gets every
        // callback once.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }
}
