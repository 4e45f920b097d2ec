/*
 * Body for creating a transaction: payment method, line items and optional coordinates.
 * Installments and financing type default to null when they are left out.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

data class PostTransactionRequest (
        val paymentMethod: String,
        val lineItems: List<LineItemRequest>,
        val latitude: Float?,
        val longitude: Float?,
        val numberOfInstallments: Int? = null, // optional parameter
        val financingType: String? = null // optional parameter
)
