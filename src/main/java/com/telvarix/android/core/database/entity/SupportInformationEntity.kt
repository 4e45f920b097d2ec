/*
 * Room table of shop support contacts and reference URLs, one row per shopIdentifier.
 */
package com.telvarix.android.core.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * All fields but the key are nullable, and phone opening and closing times are held as Strings, so
 * no time parsing happens at this layer.
 */
@Entity(tableName = "SupportInformation")
data class SupportInformationEntity(
    @PrimaryKey val shopIdentifier: String,
    val phoneNumber: String?,
    val phonesOpenAt: String?,
    val phonesCloseAt: String?,
    val email: String?,
    val helpCenterUrl: String?,
    val homePageUrl: String?,
    val accountManagementUrl: String?,
    val terminalPurchaseUrl: String?,
    val createPaygeUrl: String?,
    val usageAgreementUrl: String?,
    val forbiddenMerchandiseUrl: String?,
    val privacyPolicyUrl: String?,
    val supportedDevicesUrl: String?
)
