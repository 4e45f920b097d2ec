/*
 * Event for a finished payment or magstripe fallback step. The error is nullable, so it may be
 * left out when there is none.
 */
package com.telvarix.android.core.event

import com.telvarix.android.core.domain.model.error.Error

class TransactionEvent(shopIdentifier: String?, userIdentifier: String?,
                       private val type: Type, private val error: Error?)
  : ShopUserEvent(shopIdentifier, userIdentifier) {
  enum class Type {
    CREDIT_CARD_TRANSACTION_COMPLETED,
    CREDIT_CARD_TRANSACTION_MAGSTRIPE_FALLBACK_OFFERED,
    CREDIT_CARD_TRANSACTION_MAGSTRIPE_FALLBACK_USED,
    CREDIT_CARD_SIGNATURE_SENT,
    WECHAT_PAY_TRANSACTION_COMPLETED

  }
}
