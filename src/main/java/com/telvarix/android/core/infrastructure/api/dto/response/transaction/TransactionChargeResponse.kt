/*
 * Sealed base for charge responses, where every subclass must supply a nullable status.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

sealed class TransactionChargeResponse {

    abstract val status: String?
}
