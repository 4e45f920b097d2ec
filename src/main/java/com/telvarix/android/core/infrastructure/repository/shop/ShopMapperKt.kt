/*
 * Converts shop-related database entities into domain models. Each toModel builds its model by
 * passing entity fields through or by replacing nulls with defaults such as empty strings, zero or
 * false. The Shop conversion does not load its related records. The caller converts the account
 * holder, bank account, company and e-money brands first and passes them in.
 */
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
 * Nullable scalars fall back to "", 0, 0.0 or false. shopName must be present or requireNotNull
 * throws IllegalArgumentException, and placeOfUse is passed through as stored.
 */
fun ShopEntity.toModel(
    accountHolder: AccountHolder,
    bankAccount: BankAccount,
    company: Company,
    emoneyAcceptedBrands: List<EmoneyAcceptedBrands>
): Shop {

    // List values are stored as comma-separated strings.
    val acceptedPaymentMethodList = acceptedPaymentMethods?.split(",") ?: listOf()

    // Splitting keeps blank pieces: a stored "a,,b" yields ["a", "", "b"], and "" yields [""]
    // rather than an empty list.
    val acceptedCardBrandList = acceptedCardBrands?.split(",") ?: listOf()

    // Financing types stay as strings and split the same way as the lists above, blank pieces
    // included.
    val financingTypesAllowedList = financingTypesAllowed?.split(",") ?: listOf()

    // Each piece is parsed with toInt, so "3,6" gives [3, 6], but a blank or non-numeric piece, as
    // in "3,", throws NumberFormatException.
    val installmentTypesAllowedList = installmentTypesAllowed?.split(",")?.map { it.toInt() } ?: listOf()

    // Named arguments keep this call correct even if Shop's parameters are reordered, unlike the
    // positional constructors below.
    return Shop(identifier = identifier,
        shopName = requireNotNull(shopName),
        zipCode = zipCode ?: "",
        prefectureWard = prefectureWard ?: "",
        street = street ?: "",
        streetNumber = streetNumber ?: "",
        phoneNumber = phoneNumber ?: "",
        currency = currency ?: "",
        transactionsTotalThisMonth = transactionsTotalThisMonth ?: 0.0,
        minimumDepositAmount = minimumDepositAmount ?: 0.0,
        industry = industry ?: "",
        placeOfUse = placeOfUse,
        url = url ?: "",

        minimumTransactionAmount = minimumTransactionAmount ?: 0,
        maximumTransactionAmount = maximumTransactionAmount ?: 0,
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
 * Arguments are positional, so their order must match the AccountHolder constructor; dateOfBirth,
 * gender and shopIdentifier pass through without defaults.
 */
fun AccountHolderEntity.toModel(): AccountHolder {
    return AccountHolder(
        firstName ?: "",
        lastName ?: "",
        zipCode ?: "",
        prefectureWard ?: "",
        street ?: "",
        phoneNumber ?: "",
        dateOfBirth,
        gender,
        shopIdentifier
    )
}

/**
 * Text fields default to an empty string, while accountType and shopIdentifier are passed as
 * stored. The argument order must follow the BankAccount constructor.
 */
fun BankAccountEntity.toModel(): BankAccount {
    return BankAccount(
        bankName ?: "",
        branchName ?: "",
        accountType,
        accountNumber ?: "",
        nameOnAccount ?: "",
        shopIdentifier
    )
}

/**
 * Every text field defaults to an empty string, and only shopIdentifier passes through unchanged.
 * The order must match Company.
 */
fun CompanyEntity.toModel(): Company {
    return Company(
        name ?: "",
        zipCode ?: "",
        city ?: "",
        street ?: "",
        phoneNumber ?: "",
        shopIdentifier
    )
}

/**
 * No field gets a default, and each value is passed positionally in the order CorporateDisplayable
 * declares.
 */
fun CorporateDisplayableEntity.toModel(): CorporateDisplayable {
    return CorporateDisplayable(
        deposit,
        payge,
        setting,
        contractInformation,
        readerPurchase,
        option,
        shopIdentifier
    )
}

/**
 * Automatic deposits count as disabled when unset.
 */
fun DepositSettingsEntity.toModel(): Deposits {
    return Deposits(
        automaticDepositsEnabled ?: false,
        shopIdentifier
    )
}

/**
 * Name and maximum transaction amount are copied unchanged, and these per-brand models form the
 * list that Shop's toModel takes as emoneyAcceptedBrands.
 */
fun EmoneyAcceptedBrandsEntity.toModel(): EmoneyAcceptedBrands {
    return EmoneyAcceptedBrands(
        name,
        maximumTransactionAmount,
        shopIdentifier
    )
}

/**
 * Every receipt field is copied positionally without defaults, so a missing value stays as the
 * entity stores it.
 */
fun ReceiptEntity.toModel(): Receipt {
    return Receipt(
        address,
        phoneNumber,
        email,
        url,
        comment,
        shopName,
        shopIdentifier
    )
}

/**
 * Arguments are positional, so their order must match SupportInformation. The fields the model
 * requires default to ""; the rest, such as phoneNumber and privacyPolicyUrl, pass through
 * unchanged.
 */
fun SupportInformationEntity.toModel(): SupportInformation {
    return SupportInformation(
        phoneNumber,
        phonesOpenAt,
        phonesCloseAt,
        email ?: "",
        homePageUrl ?: "",
        accountManagementUrl ?: "",
        helpCenterUrl ?: "",
        terminalPurchaseUrl,
        createPaygeUrl,
        usageAgreementUrl ?: "",
        forbiddenMerchandiseUrl,
        privacyPolicyUrl,
        supportedDevicesUrl ?: "",
        shopIdentifier
    )
}
