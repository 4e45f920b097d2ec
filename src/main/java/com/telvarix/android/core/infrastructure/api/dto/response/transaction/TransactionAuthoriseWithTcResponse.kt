/*
 * Holds the identifier and update time returned after a TC authorisation, both nullable.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import org.joda.time.DateTime

data class TransactionAuthoriseWithTcResponse (
    val identifier: String?,
    val updatedAt: DateTime?
)
