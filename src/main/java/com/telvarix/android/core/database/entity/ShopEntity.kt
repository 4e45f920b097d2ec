/*
 * Room table caching one row per shop, keyed by identifier, with address, contact, currency,
 * transaction limits, feature flags and accepted payment options.
 */
package com.telvarix.android.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every column besides identifier is nullable, so readers must handle missing values; accepted
 * payment methods, card brands, financing types and installment types each occupy a single String
 * column.
 */
@Entity(tableName = "Shops")
data class ShopEntity(
    @PrimaryKey val identifier: String,
    val shopName: String?,
    val zipCode: String?,
    val prefectureWard: String?,
    val street: String?,
    val streetNumber: String?,
    val phoneNumber: String?,
    val currency: String?,
    val transactionsTotalThisMonth: Double?,
    val minimumDepositAmount: Double?,
    val industry: String?,
    val placeOfUse: String?,
    val url: String?,
    val minimumTransactionAmount: Int?,
    val maximumTransactionAmount: Int?,
    val hasIndirectJcbContract: Boolean?,
    val sandboxed: Boolean?,
    val staffManagementAllowed: Boolean?,
    val autoDepositAllowed: Boolean?,
    val magstripeFallbackAllowed: Boolean?,
    val balanceManagedByThirdParty: Boolean?,
    val acceptedPaymentMethods: String?,
    val acceptedCardBrands: String?,
    val recurringPaymentsAllowed: Boolean?,
    val financingTypesAllowed: String?,
    val installmentTypesAllowed: String?
)
