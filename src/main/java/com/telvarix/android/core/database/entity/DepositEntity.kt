/*
 * Represents one deposit with its period bounds, timestamps, and Double amounts and fees.
 */
package com.telvarix.android.core.database.entity

import org.joda.time.DateTime

/**
 * Only amount and wasCreatedAutomatically may be null, so readers must handle that case.
 */
data class DepositEntity(
        val identifier: String,
        val amount: Double?,
        val status: String,
        val createdAt: DateTime,
        val updatedAt: DateTime,
        val periodStartedAt: DateTime,
        val periodEndedAt: DateTime,
        val wasCreatedAutomatically: Boolean?,
        val depositFee: Double,
        val transactionAmount: Double,
        val transactionFee: Double
)
