/*
 * Declares running a WeChat Pay step from a given transaction state, returning a TestTransaction
 * wrapped in a Result and delivered through a Single.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TestTransaction
import com.telvarix.android.core.domain.model.transaction.WechatPayTransactionState
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface WechatPayTransactionUseCase : UseCase {
    fun executeWechatPay(state: WechatPayTransactionState) : Single<Result<TestTransaction>>
}
