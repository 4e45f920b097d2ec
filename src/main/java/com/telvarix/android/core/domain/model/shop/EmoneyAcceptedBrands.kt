/*
 * Holds a brand name, an Int maximum transaction amount, and shopIdentifier.
 */
package com.telvarix.android.core.domain.model.shop

data class EmoneyAcceptedBrands(
    val name: String,
    val maximumTransactionAmount: Int,
    val shopIdentifier: String
)
