/*
 * Declares looking up a WeChat Pay charge with both a transaction identifier and a secure
 * transaction id, returned as a Single of Result.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.WeChatPayTransactionCharge
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface TransactionLookupUseCase : UseCase {
    fun lookup(transactionIdentifier: String, secureTransactionId: String): Single<Result<WeChatPayTransactionCharge>>
}
