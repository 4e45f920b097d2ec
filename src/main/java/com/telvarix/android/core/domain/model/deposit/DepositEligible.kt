/*
 * Wraps a single eligibility flag with value equality; hashCode is 1 when eligible and 0
 * otherwise, so the two states always hash apart.
 */
package com.telvarix.android.core.domain.model.deposit

class DepositEligible(
    val isEligible: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DepositEligible) return false
        if (isEligible != other.isEligible) return false

        return true
    }

    override fun hashCode(): Int {
        return if (isEligible) 1 else 0
    }

    override fun toString(): String {
        return "DepositEligible(isEligible=$isEligible)"
    }
}
