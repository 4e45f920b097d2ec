/*
 * Declares sending a receipt for a transaction, with the update request given as bytes; the result
 * carries Unit, so only the outcome is reported.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface TransactionReceiptUseCase : UseCase {
    fun sendReceipt(transactionIdentifier: String, updateReceiptJson: ByteArray): Single<Result<Unit>>
}
