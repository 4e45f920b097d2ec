/*
 * Holds one line item of a transaction: unit price, quantity and optional memo.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

class LineItemResponse(
    val identifier: String?,
    val unitPrice: Int,
    val quantity: Int,
    val memo: String?
)
