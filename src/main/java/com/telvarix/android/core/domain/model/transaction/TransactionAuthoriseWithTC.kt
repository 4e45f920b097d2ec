/*
 * Authorisation result holding only the transaction identifier and an optional update time.
 */
package com.telvarix.android.core.domain.model.transaction

import org.joda.time.DateTime

data class TransactionAuthoriseWithTC(
    val transactionIdentifier: String,
    val updatedAt: DateTime?
): TransactionAuthorise()
