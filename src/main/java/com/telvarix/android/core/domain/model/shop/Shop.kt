/*
 * Holds a shop's settings, address and contract flags as an immutable data class, and turns its
 * raw string and integer lists into typed sets. Financing types are built once on first read and
 * then cached. Payment methods and card brands are re-mapped on every access. In each case, values
 * the lookup cannot map are dropped and duplicates collapse. canTransact checks an amount against
 * the inclusive transaction limits.
 */
package com.telvarix.android.core.domain.model.shop

import com.telvarix.android.core.database.`object`.CardBrand
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.PaymentMethod

data class Shop(
    val identifier: String,
    val shopName: String,
    val zipCode: String,
    val prefectureWard: String,
    val street: String,
    val streetNumber: String,
    val phoneNumber: String,
    val currency: String,
    val transactionsTotalThisMonth: Double,
    val minimumDepositAmount: Double,
    val industry: String,
    val placeOfUse: String?,
    val url: String,
    val minimumTransactionAmount: Int,
    val maximumTransactionAmount: Int,
    val hasIndirectJcbContract: Boolean,
    val sandboxed: Boolean,
    val staffManagementAllowed: Boolean,
    val autoDepositAllowed: Boolean,
    val magstripeFallbackAllowed: Boolean,
    val balanceManagedByThirdParty: Boolean,
    val acceptedPaymentMethods: List<String>,
    val acceptedCardBrands: List<String>,
    val recurringPaymentsAllowed: Boolean,
    val financingTypesAllowed: List<String>,
    val installmentTypesAllowed: List<Int>,
    val accountHolder: AccountHolder,
    val bankAccount: BankAccount,
    val company: Company,
    val emoneyAcceptedBrands: List<EmoneyAcceptedBrands>
) {
    // "installments" expands into one financing type per allowed installment count
    val financingTypesAllowedSet: Set<FinancingType> by lazy {
        // With ids ["installments", "x"] and installment counts [3, 6], this makes lookups for
        // ("installments", 3), ("installments", 6) and ("x", null); filterNotNull removes any
        // lookup that returns null before the set is formed.
        financingTypesAllowed.flatMap { financingTypeId ->
            when (financingTypeId) {
                "installments" -> installmentTypesAllowed
                    .mapNotNull { installmentCount ->
                        FinancingType.getFinancingType(financingTypeId, installmentCount)
                    }
                    .toMutableList() as MutableList<FinancingType?>
                else -> mutableListOf(FinancingType.getFinancingType(financingTypeId, null))
            }.asSequence()
        }.filterNotNull().toSet()
    }

    /**
     * Both bounds are inclusive: with limits 100 and 500, amounts 100 and 500 pass, while 99 and
     * 501 fail.
     */
    fun canTransact(amount: Int) =
        minimumTransactionAmount <= amount && maximumTransactionAmount >= amount

    /**
     * Street and number are joined with no separator, so "Main" and "5" give "Main5"; if both are
     * empty, the result is an empty string.
     */
    val fullStreet: String
        get() {
            val fullStreet = StringBuilder()
            if (street.isNotEmpty()) {
                fullStreet.append(street)
            }
            if (streetNumber.isNotEmpty()) {
                fullStreet.append(streetNumber)
            }
            return fullStreet.toString()
        }

    /**
     * Recomputed on every read rather than cached; strings that fromValue cannot map are skipped.
     */
    val acceptedPaymentMethodsSet: Set<PaymentMethod>
        get() = acceptedPaymentMethods.mapNotNull { PaymentMethod.fromValue(it) }.toSet()

    val acceptedCardBrandsSet: Set<CardBrand>
        get() = acceptedCardBrands.mapNotNull { CardBrand.fromValue(it) }.toSet()
}
