/*
 * Declares creating a transaction from a location, a list of transient line items and financing
 * options, with the created Transaction delivered as a Single of Result.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.api.`object`.TransientLineItem
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface CreateTransactionUseCase : UseCase {
    /**
     * The financing type and the financingSelected flag are separate parameters, so a non-null
     * type must be supplied even when the flag is false.
     */
    fun create(
        location: Location,
        lineItems: List<TransientLineItem>,
        financingType: FinancingType,
        financingSelected: Boolean
    ): Single<Result<Transaction>>
}
