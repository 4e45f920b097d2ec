/*
 * Holds the API's reply to posting a transaction: amount, installments, financing type, location,
 * timestamps and its line items.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import org.joda.time.DateTime

/**
 * lineItems is nullable, so a missing list differs from an empty one.
 */
data class PostTransactionResponse(
    val identifier: String?,
    val paymentMethod: String?,
    val amount: Int,
    val numberOfInstallments: Int,
    val financingType: String?,
    val latitude: Double,
    val longitude: Double,
    val createdAt: DateTime?,
    val updatedAt: DateTime?,
    val lineItems: List<LineItemResponse>?
)
