/*
 * Event for a terms of service acceptance, rejection or content load error.
 */
package com.telvarix.android.core.event

class TermsOfServiceEvent(shopIdentifier: String?, userIdentifier: String?,
                          private val type: Type)
  : ShopUserEvent(shopIdentifier, userIdentifier) {
  enum class Type {
    ACCEPT,
    REJECT,
    WEB_CONTENT_ERROR,
  }
}
