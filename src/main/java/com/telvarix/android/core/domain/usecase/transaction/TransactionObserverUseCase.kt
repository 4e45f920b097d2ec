package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.usecase.UseCase
import org.joda.time.DateTime

interface TransactionObserverUseCase : UseCase {

    fun subscribe(callback: TransactionCallback)

    fun resume()

    //region Subclasses
    interface TransactionCallback {
        fun onSuccess()
        fun onError(e: Throwable)
    }

    /**
     * Fields are read-only; identifier and dateTime may be null, the two flags never.
     */
    class TransactionSnapshot(
        val identifier: String?,
        val dateTime: DateTime?,
        val active: Boolean,
        val enabled: Boolean
    )
    //endregion

}
