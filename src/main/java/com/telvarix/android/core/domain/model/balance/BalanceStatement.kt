/*
 * Holds four balance amounts as a serializable value with hand-written equality over all of them;
 * the amounts are private, so within this class only equality, hashing and the string form read
 * them.
 */
package com.telvarix.android.core.domain.model.balance

import java.io.Serializable

class BalanceStatement (
    private val charged: Double,
    private val refunded: Double,
    private val transactionFees: Double,
    private val depositFee: Double
): Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BalanceStatement) return false

        // Double.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals consistent with Double.hashCode below.
        if (charged.compareTo(other.charged) != 0) return false
        if (refunded.compareTo(other.refunded) != 0) return false
        if (transactionFees.compareTo(other.transactionFees) != 0) return false
        if (depositFee.compareTo(other.depositFee) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // Order-sensitive fold with multiplier 31 across the four amounts.
        var result = charged.hashCode()
        result = 31 * result + refunded.hashCode()
        result = 31 * result + transactionFees.hashCode()
        result = 31 * result + depositFee.hashCode()
        return result
    }

    override fun toString(): String {
        return "BalanceStatement(charged=$charged, refunded=$refunded, transactionFees=$transactionFees, depositFee=$depositFee)"
    }


}
