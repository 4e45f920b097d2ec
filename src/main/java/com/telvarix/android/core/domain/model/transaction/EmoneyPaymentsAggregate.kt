/*
 * Bundles a transaction identifier with its optional transaction, e-money payments and payments
 * user; hasEmoneyPayments reports whether payments are present.
 */
package com.telvarix.android.core.domain.model.transaction

import com.telvarix.android.core.database.`object`.User

data class EmoneyPaymentsAggregate(
    val transactionIdentifier: String,
    val transaction: Transaction?,
    val emoneyPayments: EmoneyPayments?,
    val emoneyPaymentsUser: User?
) {

    val hasEmoneyPayments: Boolean
        get() = emoneyPayments != null
}
