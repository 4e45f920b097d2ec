/*
 * Enumerates the payment methods: credit card, WeChat Pay and UNKNOWN.
 */
package com.telvarix.android.coineykit;

public enum PaymentMethod {
    CREDIT_CARD,
    UNKNOWN,
    WECHAT_PAY
}
