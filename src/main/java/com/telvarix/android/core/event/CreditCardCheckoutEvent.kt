/*
 * Event that records a credit card checkout click, either connecting to a terminal or opening
 * help, with optional identifiers.
 */
package com.telvarix.android.core.event

class CreditCardCheckoutEvent(shopIdentifier: String?, userIdentifier: String?,
                              private val type: Type)
  : ShopUserEvent(shopIdentifier, userIdentifier) {
  enum class Type {
    CONNECT_TO_TERMINAL_CLICKED,
    HELP_CLICKED,
  }
}
