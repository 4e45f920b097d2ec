/*
 * Lists one accepted e-money brand and its Int transaction cap for a shop.
 */
package com.telvarix.android.core.database.entity

data class EmoneyAcceptedBrandsEntity(
        val name: String,
        val maximumTransactionAmount: Int,
        val shopIdentifier: String
)
