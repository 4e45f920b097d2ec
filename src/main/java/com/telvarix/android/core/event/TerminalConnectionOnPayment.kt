/*
 * Event raised when no terminal is connected at payment. Its method enum gives CREDIT_CARD a
 * private string value, "CreditCard", that is declared inside that constant's own body.
 */
package com.telvarix.android.core.event

class TerminalConnectionOnPayment(shopIdentifier: String?, userIdentifier: String?,
                                  private val type: TerminalConnectionOnPayment.Type,
                                  private val method: TerminalConnectionOnPayment.Method)
  : ShopUserEvent(shopIdentifier, userIdentifier) {

  enum class Type {
    NOT_CONNECTED
  }

  enum class Method {
    CREDIT_CARD {
      private val value = "CreditCard"
    };
  }
}
