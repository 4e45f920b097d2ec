/*
 * Holds one row of the expanded revisions view; each property matches a selected column by name,
 * and fullName and email are nullable because the left join may find no user.
 */
package com.telvarix.android.core.database.viewmodel

import org.joda.time.DateTime

data class ExpandedTransactionRevisionsView(

    val date: DateTime?,

    val identifier: String,

    val transactionIdentifier: String,

    val action: String,

    val amount: Double,

    val cardBrand: String?,

    val cardSuffix: String?,

    val applicationIdentifier: String?,

    val applicationLabel: String?,

    val approvalCode: String?,

    val memo: String?,

    val paymentMethod: String?,

    val financingType: String?,

    val emoneyBrand: String?,

    val numberOfInstallments: Int,

    val fullName: String?,

    val email: String?,
)
