/*
 * Holds a shop's settings as returned by the API: address, contact, limits and permission flags as
 * flat fields, with settings, company, account holder, bank account and support details nested as
 * ShopResponse types. Strings, nested objects and lists are nullable, while amounts, limits and
 * most flags are non-null primitives.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.shop

import org.joda.time.DateTime

/**
 * Only sandboxed and recurringPaymentsAllowed are Boolean?, so readers of those two must handle
 * null where every other flag is a plain Boolean.
 */
class ShopSettingsResponse(
    val identifier: String?,
    val shopName: String?,
    val zipCode: String?,
    val prefectureWard: String?,
    val street: String?,
    val streetNumber: String?,
    val phoneNumber: String?,
    val currency: String?,
    val transactionsTotalThisMonth: Double,
    val depositBalance: Double,
    val depositLastClosedAt: DateTime?,
    val sandboxed: Boolean?,
    val signlessAllowed: Boolean,
    val keyinAllowed: Boolean,
    val paymentByInstallmentsAllowed: Boolean,
    val logoUrl: String?,
    val hasIndirectJcbContract: Boolean,
    val minimumDepositAmount: Double,
    val autoDepositAllowed: Boolean,
    val magstripeFallbackAllowed: Boolean,
    val balanceManagedByThirdParty: Boolean,
    val staffManagementAllowed: Boolean,
    val emailNotificationsManagedAllowed: Boolean,
    val minimumTransactionAmount: Int,
    val maximumTransactionAmount: Int,
    val url: String?,
    val industry: String?,
    val placeOfUse: String?,
    val settings: ShopResponse.ShopSettingsResponse?,
    val company: ShopResponse.CompanyResponse?,
    val accountHolder: ShopResponse.AccountHolderResponse?,
    val bankAccount: ShopResponse.BankAccountResponse?,
    val acceptCardBrands: List<String>?,
    val supportInformation: ShopResponse.SupportInformationResponse?,
    val recurringPaymentsAllowed: Boolean?,
    val financingTypesAllowed: List<String>?,
    val installmentTypesAllowed: List<Int>?
)
