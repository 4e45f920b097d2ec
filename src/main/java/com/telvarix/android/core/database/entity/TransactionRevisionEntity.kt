/*
 * Records one action taken on a transaction, linked by transactionIdentifier, with an optional
 * date and acting user.
 */
package com.telvarix.android.core.database.entity

import org.joda.time.DateTime

data class TransactionRevisionEntity(
    val identifier: String,
    val action: String,
    val date: DateTime? = null,
    val contiguous: Boolean? = false,
    val userIdentifier: String? = null,
    val userName: String? = null,
    val transactionIdentifier: String
)
