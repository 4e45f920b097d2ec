/*
 * Declares starting a payment for a transaction under a brand name, which yields a
 * TransactionCharge in a Single of Result. It also declares cancelling a payment by an identifier
 * that may be null.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface TransactionPaymentUseCase : UseCase {
    fun cancelPayment(transactionIdentifier: String?)
    /**
     * refundIdentifier may be null; cancelPayment, by contrast, returns no Result.
     */
    fun createPayment(transactionIdentifier: String, brandName: String, refundIdentifier: String?): Single<Result<TransactionCharge>>
}
