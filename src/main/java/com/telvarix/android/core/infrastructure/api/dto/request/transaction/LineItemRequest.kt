/*
 * One sale line with its unit price, quantity and memo text.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

data class LineItemRequest(
        val unitPrice: Double,
        val quantity: Double,
        val memo: String)
