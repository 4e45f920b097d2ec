/*
 * Maps a shop payload from the API onto database entities. ShopResponse.toEntity builds only the
 * ShopEntity, turning its list fields into comma-joined strings. Each nested response type has its
 * own conversion that takes the shop identifier as a parameter, so the caller must read the
 * identifier from the top-level response and pass it to every nested conversion to link those rows
 * to the shop. Nested responses are nullable fields, and none of them is converted by
 * ShopResponse.toEntity.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.shop

import com.telvarix.android.core.database.entity.AccountHolderEntity
import com.telvarix.android.core.database.entity.BankAccountEntity
import com.telvarix.android.core.database.entity.CompanyEntity
import com.telvarix.android.core.database.entity.CorporateDisplayableEntity
import com.telvarix.android.core.database.entity.DepositSettingsEntity
import com.telvarix.android.core.database.entity.EmoneyAcceptedBrandsEntity
import com.telvarix.android.core.database.entity.ReceiptEntity
import com.telvarix.android.core.database.entity.SettingsEntity
import com.telvarix.android.core.database.entity.ShopEntity
import com.telvarix.android.core.database.entity.SupportInformationEntity

import org.joda.time.DateTime

/**
 * Every field except identifier is copied into an entity even when null; the nested objects are
 * converted separately through their own toEntity methods.
 */
class ShopResponse (
  val identifier: String?,
  val shopName: String?,
  val zipCode: String?,
  val prefectureWard: String?,
  val street: String?,
  val streetNumber: String?,
  val phoneNumber: String?,
  val currency: String?,
  val transactionsTotalThisMonth: Double,
  val minimumDepositAmount: Double,
  val industry: String?,
  val placeOfUse: String?,
  val url: String?,
  val hasIndirectJcbContract: Boolean,
  val company: CompanyResponse?,
  val accountHolder: AccountHolderResponse?,
  val bankAccount: BankAccountResponse?,
  val sandboxed: Boolean,
  val financingTypesAllowed: List<String>?,
  val installmentTypesAllowed: List<Int>?,
  val staffManagementAllowed: Boolean,
  val autoDepositAllowed: Boolean,
  val magstripeFallbackAllowed: Boolean,
  val balanceManagedByThirdParty: Boolean,
  val emailNotificationsManagementAllowed: Boolean,
  val minimumTransactionAmount: Int,
  val maximumTransactionAmount: Int,
  val settings: ShopSettingsResponse?,
  val acceptedPaymentMethods: List<String>?,
  val acceptedCardBrands: List<String>?,
  val emoney: EmoneyAcceptedBrandsResponse?,
  val supportInformation: SupportInformationResponse?,
  val recurringPaymentsAllowed: Boolean,
  val minimumTerminalOsVersion: String?
) {

  /**
   * requireNotNull throws IllegalArgumentException when identifier is null, so a shop without one
   * cannot be stored. Arguments are positional and follow the ShopEntity constructor order, not
   * this class's order; for example, the transaction limits come before hasIndirectJcbContract.
   * Lists are joined with commas: listOf("card", "qr") becomes "card,qr", installment types [1, 3]
   * become "1,3", an empty list becomes "", and a null list stays null.
   */
  fun toEntity(): ShopEntity {
    return ShopEntity(
      requireNotNull(identifier), shopName, zipCode,
      prefectureWard, street, streetNumber,
      phoneNumber, currency, transactionsTotalThisMonth,
      minimumDepositAmount, industry, placeOfUse,
      url, minimumTransactionAmount, maximumTransactionAmount,
      hasIndirectJcbContract, sandboxed, staffManagementAllowed,
      autoDepositAllowed, magstripeFallbackAllowed, balanceManagedByThirdParty,
      acceptedPaymentMethods?.joinToString(","), acceptedCardBrands?.joinToString(","),
      recurringPaymentsAllowed, financingTypesAllowed?.joinToString(","), installmentTypesAllowed?.joinToString(",")
    )
  }

  class CompanyResponse (
    val name: String?,
    val zipCode: String?,
    val city: String?,
    val street: String?,
    val phoneNumber: String?
  ) {
    /**
     * The argument order differs from the field order: phoneNumber comes before city, and zipCode
     * comes last. Reordering the fields here does not change what is stored.
     */
    fun toEntity(shopIdentifier: String): CompanyEntity {
      return CompanyEntity(shopIdentifier, name, phoneNumber, city, street, zipCode)
    }
  }

  class AccountHolderResponse (
    val firstName: String?,
    val lastName: String?,
    val zipCode: String?,
    val prefectureWard: String?,
    val street: String?,
    val phoneNumber: String?,
    val dateOfBirth: DateTime?,
    val gender: String?
  ) {

    /**
     * Only gender is defaulted, to an empty string when null. Every other nullable field,
     * including dateOfBirth, passes through as null.
     */
    fun toEntity(shopIdentifier: String): AccountHolderEntity {
      return AccountHolderEntity(
        shopIdentifier, firstName, lastName,
        zipCode, prefectureWard, street,
        phoneNumber, dateOfBirth, gender ?: ""
      )
    }

  }

  class BankAccountResponse (
    val bankName: String?,
    val branchName: String?,
    val accountType: String?,
    val accountNumber: String?,
    val nameOnAccount: String?
  ) {

    /**
     * A null accountType is stored as an empty string, while the other bank fields keep null.
     */
    fun toEntity(shopIdentifier: String): BankAccountEntity {
      return BankAccountEntity(
        shopIdentifier, bankName, branchName,
        accountType ?: "", accountNumber, nameOnAccount
      )
    }

  }

  class ShopSettingsResponse (
    val locationRequired: Boolean,
    val receipt: ReceiptResponse?,
    val deposits: DepositsResponse?,
    val corporate: CorporateResponse?
  ) {

    /**
     * locationRequired is stored as the integer 1 or 0. The receipt, deposits and corporate
     * children are not part of this entity; they are converted through their own toEntity methods.
     */
    fun toEntity(shopIdentifier: String): SettingsEntity {
      return SettingsEntity(shopIdentifier, if (locationRequired) 1 else 0)
    }

  }

  class ReceiptResponse (
    val shopName: String?,
    val address: String?,
    val phoneNumber: String?,
    val email: String?,
    val url: String?,
    val comment: String?
  ) {

    /**
     * shopName is passed last, after comment, to match the entity's constructor order.
     */
    fun toEntity(shopIdentifier: String): ReceiptEntity {
      return ReceiptEntity(shopIdentifier, address, phoneNumber, email, url, comment, shopName)
    }

  }

  class DepositsResponse (
    val automaticDepositsEnabled: Boolean
  ) {

    fun toEntity(shopIdentifier: String): DepositSettingsEntity {
      return DepositSettingsEntity(shopIdentifier, automaticDepositsEnabled)
    }

  }

  /**
   * Has no conversion of its own. displayable is non-null, so its toEntity can be called without a
   * null check.
   */
  class CorporateResponse (
    val displayable: CorporateDisplayableResponse
  )

  class CorporateDisplayableResponse (
    val deposit: Boolean,
    val payge: Boolean,
    val setting: Boolean,
    val contractInformation: Boolean,
    val readerPurchase: Boolean,
    val option: Boolean
  ) {
    /**
     * The six flags are passed in the same order as they are declared.
     */
    fun toEntity(shopIdentifier: String): CorporateDisplayableEntity {
      return CorporateDisplayableEntity(
        shopIdentifier, deposit,
        payge, setting, contractInformation,
        readerPurchase, option
      )
    }
  }

  class EmoneyAcceptedBrandsResponse (
    private val acceptedBrands: List<EmoneyAcceptedBrandResponse>?
  ) {
    /**
     * A null brand list yields an empty list rather than null, so callers always get a list. Every
     * element gets the same shop identifier.
     */
    fun toEntityList(shopIdentifier: String): List<EmoneyAcceptedBrandsEntity> {
      return acceptedBrands?.map { it.toEntity(shopIdentifier) } ?: emptyList()
    }
  }

  class EmoneyAcceptedBrandResponse (
    val name: String?,
    val maximumTransactionAmount: Int
  ) {
    /**
     * Unlike the other conversions, the shop identifier is the last argument here, and a null name
     * is stored as an empty string.
     */
    fun toEntity(shopIdentifier: String): EmoneyAcceptedBrandsEntity {
      return EmoneyAcceptedBrandsEntity(name ?: "", maximumTransactionAmount, shopIdentifier)
    }
  }

  class SupportInformationResponse (
    val phoneNumber: String?,
    val phonesOpenAt: String?,
    val phonesCloseAt: String?,
    val email: String?,
    val homePageUrl: String?,
    val accountManagementUrl: String?,
    val helpCenterUrl: String?,
    val terminalPurchaseUrl: String?,
    val createPaygeUrl: String?,
    val usageAgreementUrl: String?,
    val forbiddenMerchandiseUrl: String?,
    val privacyPolicyUrl: String?,
    val supportedDevicesUrl: String?
  ) {
    /**
     * helpCenterUrl is passed before homePageUrl, which is the reverse of their declaration order.
     * Swapping them would store each URL in the wrong column.
     */
    fun toEntity(shopIdentifier: String): SupportInformationEntity {
      return SupportInformationEntity(
        shopIdentifier, phoneNumber,
        phonesOpenAt, phonesCloseAt, email,
        helpCenterUrl, homePageUrl,
        accountManagementUrl, terminalPurchaseUrl,
        createPaygeUrl, usageAgreementUrl,
        forbiddenMerchandiseUrl, privacyPolicyUrl,
        supportedDevicesUrl
      )
    }
  }
}
