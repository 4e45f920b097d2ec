/*
 * Declares updating e-money status from an action that is either a transaction identifier or a
 * status. Because the action is sealed, a when over it needs no else branch.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface EmoneyStatusUseCase : UseCase {
    fun updateStatus(action: EmoneyAction): Single<Result<Unit>>

    //region Sub-classes
    sealed class EmoneyAction {
        // As a data class, its equality compares value, so two actions carrying the same
        // identifier are equal.
        data class TransactionIdentifier(val value: String) : EmoneyAction()
        // Unlike TransactionIdentifier, this value is a mutable var.
        data class Status(var value: EmoneyPayments.Status) : EmoneyAction()
    }
    //endregion

}
