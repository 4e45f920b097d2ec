package com.telvarix.android.core.infrastructure.repository.shop

import com.telvarix.android.core.database.entity.AccountHolderEntity
import com.telvarix.android.core.database.entity.BankAccountEntity
import com.telvarix.android.core.database.entity.CompanyEntity
import com.telvarix.android.core.database.entity.CorporateDisplayableEntity
import com.telvarix.android.core.database.entity.DepositSettingsEntity
import com.telvarix.android.core.database.entity.EmoneyAcceptedBrandsEntity
import com.telvarix.android.core.database.entity.ReceiptEntity
import com.telvarix.android.core.database.entity.ShopEntity
import com.telvarix.android.core.database.entity.SupportInformationEntity
import com.telvarix.android.core.domain.model.shop.AccountHolder
import com.telvarix.android.core.domain.model.shop.BankAccount
import com.telvarix.android.core.domain.model.shop.Company
import com.telvarix.android.core.domain.model.shop.CorporateDisplayable
import com.telvarix.android.core.domain.model.shop.Deposits
import com.telvarix.android.core.domain.model.shop.EmoneyAcceptedBrands
import com.telvarix.android.core.domain.model.shop.Receipt
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.shop.SupportInformation

/**
 * Builds a Shop from its stored row plus already converted related models. shopName is required
 * and throws IllegalArgumentException when null; other missing strings become "", numbers 0 and
 * flags false.
 */
fun ShopEntity.toModel(
    accountHolder: AccountHolder,
    bankAccount: BankAccount,
    company: Company,
    emoneyAcceptedBrands: List<EmoneyAcceptedBrands>
): Shop {

    // List values are stored as comma-separated strings.
    val acceptedPaymentMethodList = acceptedPaymentMethods?.split(",") ?: listOf()

    // Elements are not trimmed: "A, B" gives ["A", " B"], and an empty string gives [""], not an
    // empty list.
    val acceptedCardBrandList = acceptedCardBrands?.split(",") ?: listOf()

    val financingTypesAllowedList = financingTypesAllowed?.split(",") ?: listOf()

    // Each element must parse as Int: "1,3" gives [1, 3], while "1, 3" or an empty string throws
    // NumberFormatException.
    val installmentTypesAllowedList = installmentTypesAllowed?.split(",")?.map { it.toInt() } ?: listOf()

    return Shop(identifier = identifier,
        name = requireNotNull(shopName),
        zipCode = zipCode ?: "",
        prefectureWard = prefectureWard ?: "",
        street = street ?: "",
        streetNumber = streetNumber ?: "",
        phoneNumber = phoneNumber ?: "",
        currency = currency ?: "",
        transactionAmountThisMonth = transactionsTotalThisMonth ?: 0.0,
        minimumTransactionAmount = minimumDepositAmount ?: 0.0,
        industry = industry ?: "",
        placeOfUse = placeOfUse ?: "",
        websiteUrl = url ?: "",

        depositAmountMinimum = minimumTransactionAmount ?: 0,
        depositAmountMaximum = maximumTransactionAmount ?: 0,
        hasIndirectJcbContract = hasIndirectJcbContract ?: false,
        sandboxed = sandboxed ?: false,
        staffManagementAllowed = staffManagementAllowed ?: false,
        autoDepositAllowed = autoDepositAllowed ?: false,
        magstripeFallbackAllowed = magstripeFallbackAllowed ?: false,
        balanceManagedByThirdParty = balanceManagedByThirdParty ?: false,

        acceptedPaymentMethods = acceptedPaymentMethodList,
        acceptedCardBrands = acceptedCardBrandList,

        recurringPaymentsAllowed = recurringPaymentsAllowed ?: false,
        financingTypesAllowed = financingTypesAllowedList,
        installmentTypesAllowed = installmentTypesAllowedList,

        accountHolder = accountHolder,

        bankAccount = bankAccount,

        company = company,

        emoneyAcceptedBrands = emoneyAcceptedBrands)
}

/**
 * Arguments are positional, so their order must match the AccountHolder constructor; birthday,
 * gender and shopIdentifier pass through without defaults.
 */
fun AccountHolderEntity.toModel(): AccountHolder {
    return AccountHolder(
        firstName ?: "",
        lastName ?: "",
        zipCode ?: "",
        prefectureWard ?: "",
        street ?: "",
        phone ?: "",
        birthday,
        gender,
        shopIdentifier
    )
}

fun BankAccountEntity.toModel(): BankAccount {
    return BankAccount(
        bankName ?: "",
        branchName ?: "",
        accountType,
        accountNumber ?: "",
        holderName ?: "",
        shopIdentifier
    )
}

fun CompanyEntity.toModel(): Company {
    return Company(
        name ?: "",
        zipCode ?: "",
        address ?: "",
        streetNumber ?: "",
        phone ?: "",
        shopIdentifier
    )
}

/**
 * Every field passes through unchanged; no defaults are applied here.
 */
fun CorporateDisplayableEntity.toModel(): CorporateDisplayable {
    return CorporateDisplayable(
        corporateName,
        phoneNumber,
        representativeName,
        address,
        postalCode,
        email,
        websiteUrl
    )
}

/**
 * Auto deposit counts as disabled when unset; depositSchedule passes through unchanged.
 */
fun DepositSettingsEntity.toModel(): Deposits {
    return Deposits(
        autoDepositEnabled ?: false,
        depositSchedule
    )
}

fun EmoneyAcceptedBrandsEntity.toModel(): EmoneyAcceptedBrands {
    return EmoneyAcceptedBrands(
        name,
        id,
        shopIdentifier
    )
}

fun ReceiptEntity.toModel(): Receipt {
    return Receipt(
        address ?: "",
        headerMessage ?: "",
        footerMessage ?: "",
        shopName ?: "",
        companyName ?: "",
        phoneNumber ?: "",
        logoUrl
    )
}

/**
 * Arguments are positional, so their order must match SupportInformation. Only some fields default
 * to ""; the rest, such as faqUrl, businessHours and contactEmail, pass through unchanged.
 */
fun SupportInformationEntity.toModel(): SupportInformation {
    return SupportInformation(
        faqUrl,
        inquiryUrl,
        helpUrl,
        companyName ?: "",
        contactPhone ?: "",
        address ?: "",
        contactName ?: "",
        privacyPolicyUrl,
        businessHours,
        termsUrl ?: "",
        contactEmail,
        lineUrl,
        phoneNumber ?: "",
        mailAddress
    )
}
