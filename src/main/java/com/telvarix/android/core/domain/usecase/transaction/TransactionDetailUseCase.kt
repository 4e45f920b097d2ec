/*
 * Declares loading a transaction's detail from a request payload passed as bytes, producing a
 * TransactionDecide inside a Result that a Single delivers.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionDecide
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface TransactionDetailUseCase : UseCase {
    /**
     * Takes the request as raw JSON bytes.
     */
    fun loadDetail(loadTransactionDetailJson: ByteArray): Single<Result<TransactionDecide>>
}
