/*
 * Declares saving a transaction, which hands a Transaction back inside a Result, and setting a
 * payment method that may be null and returns nothing.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface TransactionSaveUseCase : UseCase {
    fun saveTransaction(transaction: Transaction): Single<Result<Transaction>>
    fun setPaymentMethod(paymentMethod: PaymentMethod?)
}
