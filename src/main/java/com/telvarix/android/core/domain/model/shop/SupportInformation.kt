/*
 * Groups support contact details and URLs as strings; phone number, hours, terminalPurchaseUrl,
 * createPaygeUrl, forbiddenMerchandiseUrl and privacyPolicyUrl may be null, every other field is
 * required.
 */
package com.telvarix.android.core.domain.model.shop

data class SupportInformation(
    val phoneNumber: String?,
    val phonesOpenAt: String?,
    val phonesCloseAt: String?,
    val email: String,
    val homePageUrl: String,
    val accountManagementUrl: String,
    val helpCenterUrl: String,
    val terminalPurchaseUrl: String?,
    val createPaygeUrl: String?,
    val usageAgreementUrl: String,
    val forbiddenMerchandiseUrl: String?,
    val privacyPolicyUrl: String?,
    val supportedDevicesUrl: String,
    val shopIdentifier: String
)
