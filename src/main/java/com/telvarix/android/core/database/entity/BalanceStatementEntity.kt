/*
 * Carries one shop's balance totals as four non-null Double amounts.
 */
package com.telvarix.android.core.database.entity

data class BalanceStatementEntity(
        val shopIdentifier: String,
        val charged: Double,
        val refunded: Double,
        val transactionFees: Double,
        val depositFee: Double
)
