/*
 * Declares creating a transaction from an Int amount, a currency that may be null, and a location,
 * with the result delivered as a Single of Result.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface CreateTransactionByTerminalUseCase : UseCase {
    fun createTransaction(amount: Int, currency: String?, location: Location) : Single<Result<Transaction>>
}
