/*
 * Holds one payment transaction as an immutable value: location, card and amount details, approval
 * data and timestamps. Equality and copy cover every field, and only identifier is a non-null
 * String.
 */
package com.telvarix.android.core.database.entity

import org.joda.time.DateTime

/**
 * latitude, longitude and financingType have no defaults, so every construction must pass them,
 * even as null.
 */
data class TransactionEntity(
    val identifier: String,
    val latitude: Double?,
    val longitude: Double?,
    val cardBrand: String? = null,
    val cardSuffix: String? = null,
    val amount: Double? = 0.0,
    val numberOfInstallments: Int? = 1,
    val financingType: String?,
    val approvalCode: String? = null,
    val applicationIdentifier: String? = null,
    val applicationLabel: String? = null,
    val createdAt: DateTime? = null,
    val updatedAt: DateTime? = null,
    val contiguous: Boolean? = false,
    val paymentMethod: String? = null,
    val memo: String? = null,
    val cardNetworkDeviceIdentifier: String? = null,
    val pinVerified: Boolean? = null,
    val signatureReceived: Boolean? = null,
    val emoneyBrand: String? = null
)
