/*
 * Lists the states a WeChat Pay payment moves through, from the amount check and processing to
 * confirmation outcomes. Only the two success states carry data: the charged transaction or the
 * test transaction.
 */
package com.telvarix.android.core.presentation.wechatpaypayment

import com.telvarix.android.core.domain.model.transaction.TestTransaction
import com.telvarix.android.core.domain.model.transaction.Transaction

sealed class WechatPayPaymentStatus {

    object AmountOutOfRange: WechatPayPaymentStatus()

    object Processing: WechatPayPaymentStatus()

    object Finishing: WechatPayPaymentStatus()

    object Completed: WechatPayPaymentStatus()

    object Dismissed: WechatPayPaymentStatus()

    data class Succeeded(val transaction: Transaction): WechatPayPaymentStatus()

    data class TestSucceeded(val testTransaction: TestTransaction): WechatPayPaymentStatus()

    object Invalid: WechatPayPaymentStatus()

    object Cancelled: WechatPayPaymentStatus()

    /**
     * `NotConfirmed` follows an unconfirmed finish, while `ConfirmationFailed` follows a failure
     * that arrives during `Confirming`.
     */
    object NotConfirmed: WechatPayPaymentStatus()

    object ConfirmationFailed: WechatPayPaymentStatus()

    object Confirmed: WechatPayPaymentStatus()

    object Confirming: WechatPayPaymentStatus()
}
