/*
 * Event that records which of two buttons was clicked, along with the optional shop and user
 * identifiers.
 */
package com.telvarix.android.core.event

class ButtonClickedEvent(shopIdentifier: String?, userIdentifier: String?,
                         private val type: Type)
  : ShopUserEvent(shopIdentifier, userIdentifier) {
    enum class Type {
        RECEIPT_SEND_EMAIL_RECEIPT,
        TERMINAL_INFORMATION_PURCHASE
    }
}
