/*
 * Declares updating a transaction's memo, reported as a Result of Unit, and setting a flag named
 * isSMSEnabled, which returns nothing.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface TransactionSettingsUseCase : UseCase {
    fun updateNote(transactionIdentifier: String, memo: String): Single<Result<Unit>>
    fun setNotificationsEnabled(isSMSEnabled: Boolean)
}
