/*
 * Declares fetching one transaction by its identifier, with the outcome wrapped in a Result and
 * delivered through a Single.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface DownloadTransactionUseCase : UseCase {
    fun execute(transactionIdentifier: String): Single<Result<Transaction>>
}
