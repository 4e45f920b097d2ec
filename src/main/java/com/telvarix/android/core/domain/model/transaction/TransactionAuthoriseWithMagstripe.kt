/*
 * Authorisation result carrying card brand, card suffix and approval code, where only updatedAt
 * may be null.
 */
package com.telvarix.android.core.domain.model.transaction

import org.joda.time.DateTime

data class TransactionAuthoriseWithMagstripe(
    val transactionIdentifier: String,
    val cardBrand: String,
    val cardSuffix: String,
    val approvalCode: String,
    val updatedAt: DateTime?
): TransactionAuthorise()
