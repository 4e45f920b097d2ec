/*
 * Carries six Boolean flags plus a shop identifier, is Serializable, and compares and hashes by
 * all seven fields. equals and hashCode read the fields in the same order, so objects that are
 * equal always produce the same hash.
 */
package com.telvarix.android.core.domain.model.shop

import java.io.Serializable

class CorporateDisplayable (
    val deposit : Boolean,
    val payge : Boolean,
    val setting : Boolean,
    val contractInformation : Boolean,
    val readerPurchase : Boolean,
    val option : Boolean,
    val shopIdentifier : String
) : Serializable {
    override fun toString(): String {
        return "CorporateDisplayable(deposit=$deposit, payge=$payge, setting=$setting, contractInformation=$contractInformation, readerPurchase=$readerPurchase, option=$option, shopIdentifier=$shopIdentifier)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CorporateDisplayable) return false

        return deposit == other.deposit
                && payge == other.payge
                && setting == other.setting
                && contractInformation == other.contractInformation
                && readerPurchase == other.readerPurchase
                && option == other.option
                && shopIdentifier == other.shopIdentifier
    }

    override fun hashCode(): Int {
        // Each flag counts as 1 or 0 before the multiply-by-31 fold. With only deposit true, the
        // flags give 31^5 = 28629151, and the final step yields 887503681 plus the identifier's
        // hash. Int overflow wraps silently.
        var result = if (deposit) 1 else 0
        result = 31 * result + (if (payge) 1 else 0)
        result = 31 * result + (if (setting) 1 else 0)
        result = 31 * result + (if (contractInformation) 1 else 0)
        result = 31 * result + (if (readerPurchase) 1 else 0)
        result = 31 * result + (if (option) 1 else 0)
        result = 31 * result + shopIdentifier.hashCode()
        return result
    }
}
