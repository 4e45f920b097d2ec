/*
 * Carries the card brand, suffix, approval code and update time returned for a magstripe
 * authorisation, all nullable.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import org.joda.time.DateTime

data class TransactionAuthoriseWithMagstripeResponse(
    val identifier: String?,
    val cardBrand: String?,
    val cardSuffix: String?,
    val approvalCode: String?,
    val updatedAt: DateTime?
)
