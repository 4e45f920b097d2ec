/*
 * Event that records whether credit card or WeChat Pay was chosen, with optional identifiers.
 */
package com.telvarix.android.core.event

class PaymentSelectedEvent(shopIdentifier: String?, userIdentifier: String?,
                           private val type: PaymentSelectedEvent.Type)
  : ShopUserEvent(shopIdentifier, userIdentifier) {
  enum class Type {
    CREDIT_CARD_SELECTED,
    WECHAT_PAY_SELECTED
  }
}
