/*
 * Holds a revision record tied to a transaction identifier, with a Joda DateTime and nullable
 * amount, card, financing and installment details.
 */
package com.telvarix.android.core.domain.model.transaction

import org.joda.time.DateTime

data class ExpandedRevision(
    val date: DateTime,
    val identifier: String,
    val transactionIdentifier: String,
    val action: String,
    val amount: Double?,
    val cardBrand: String?,
    val paymentMethod: String?,
    val financingType: String?,
    val emoneyBrand: String?,
    val numberOfInstallments: Int?
)
