/*
 * Enumerates payment methods, each carrying the string tag used to look it up.
 */
package com.telvarix.android.core.domain.model

enum class PaymentMethod (val tag: String) {
    CREDIT_CARD("credit_card"), WECHAT_PAY("wechat_pay"), EMONEY("emoney");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): PaymentMethod? = when {
            // Exact, case-sensitive match on the tag; an unknown tag also returns null.
            value != null -> PaymentMethod.values().find { it.tag == value }
            else -> null
        }
    }
}
