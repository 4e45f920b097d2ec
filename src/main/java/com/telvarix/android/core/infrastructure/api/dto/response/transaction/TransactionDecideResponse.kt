/*
 * Wraps the single nullable string payload returned by the decide call.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

class TransactionDecideResponse(
    val data: String?
)
