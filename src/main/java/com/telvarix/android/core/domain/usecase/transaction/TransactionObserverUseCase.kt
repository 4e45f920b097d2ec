/*
 * Declares a callback-style download: callers register a callback, which may be null, and then
 * call download, which returns nothing itself.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.usecase.UseCase
import org.joda.time.DateTime

interface DownloadTransactionsUseCase : UseCase {

    fun setDownloadTransactionCallback(callback: DownloadTransactionsCallback?)

    fun download()

    //region Subclasses
    interface DownloadTransactionsCallback {
        fun onSuccess()
        fun onError(e: Throwable)
    }

    /**
     * A plain class rather than a data class, so two snapshots with equal fields are not equal.
     */
    class DownloadSnapshot(
        val identifier: String?,
        val dateTime: DateTime?,
        val isContiguous: Boolean,
        val isEnabled: Boolean
    )
    //endregion

}
