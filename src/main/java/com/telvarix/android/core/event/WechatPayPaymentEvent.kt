package com.telvarix.android.core.event

/**
 * Event emitted for a WechatPay payment.
 *
 * @param shopIdentifier shop identifier.
 * @param userIdentifier user identifier.
 * @param type type of the payment event
 */
class WechatPayPaymentEvent(
    shopIdentifier: String?,
    userIdentifier: String?,
    private val type: Type
) : ShopUserEvent(shopIdentifier, userIdentifier) {

    /**
     * Enum class used in WechatPayPaymentEvent.
     */
    enum class Type {
        /**
         * Posted through UserEventService.postWechatPayPayment, which adds the session's shop and
         * user identifiers.
         */
        CUSTOMER_CONFIRMATION_TIMED_OUT,
        WECHAT_PAY_TEST_TRANSACTION_COMPLETED
    }
}
