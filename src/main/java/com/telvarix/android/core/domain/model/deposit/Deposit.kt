/*
 * Describes one deposit record, with its amounts, status, creation mode and optional timestamps,
 * and gives it value equality over every field by hand. equals and hashCode must stay in step. A
 * field added to the constructor has to be added to both; otherwise equal objects could hash
 * differently, or objects that differ could compare equal.
 */
package com.telvarix.android.core.domain.model.deposit

import org.joda.time.DateTime

class Deposit(
    val identifier: String,
    val amount: Int,
    val status: String,
    val wasCreatedAutomatically: Boolean,
    val createdAt: DateTime?,
    val updatedAt: DateTime?,
    val periodStartedAt: DateTime?,
    val periodEndedAt: DateTime?,
    val depositFee: Int,
    val transactionAmount: Int,
    val transactionFee: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Deposit) return false

        if (identifier != other.identifier) return false
        if (amount != other.amount) return false
        if (status != other.status) return false
        if (wasCreatedAutomatically != other.wasCreatedAutomatically) return false
        // Joda DateTime equality compares both the instant and the chronology, including the time
        // zone, so the same instant held in two zones is unequal.
        if (createdAt != other.createdAt) return false
        if (updatedAt != other.updatedAt) return false
        if (periodStartedAt != other.periodStartedAt) return false
        if (periodEndedAt != other.periodEndedAt) return false
        if (depositFee != other.depositFee) return false
        if (transactionAmount != other.transactionAmount) return false
        if (transactionFee != other.transactionFee) return false

        return true
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        // Int fields are folded in directly: for example, an identifier hash h and an amount of
        // 500 give 31*h+500, and the sum wraps silently on overflow.
        result = 31 * result + amount
        result = 31 * result + status.hashCode()
        // true contributes 1, false 0.
        result = 31 * result + (if (wasCreatedAutomatically) 1 else 0)
        // A null timestamp contributes 0, which matches equals, where two nulls compare equal.
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (updatedAt?.hashCode() ?: 0)
        result = 31 * result + (periodStartedAt?.hashCode() ?: 0)
        result = 31 * result + (periodEndedAt?.hashCode() ?: 0)
        result = 31 * result + depositFee
        result = 31 * result + transactionAmount
        result = 31 * result + transactionFee
        return result
    }

    override fun toString(): String {
        return "Deposit(identifier=$identifier, amount=$amount, status=$status, wasCreatedAutomatically=$wasCreatedAutomatically, createdAt=$createdAt, updatedAt=$updatedAt, periodStartedAt=$periodStartedAt, periodEndedAt=$periodEndedAt, depositFee=$depositFee, transactionAmount=$transactionAmount, transactionFee=$transactionFee)"
    }


}
