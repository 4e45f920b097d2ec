/*
 * Charge result where identifier, status and revision may be null but signatureReceived never is.
 */
package com.telvarix.android.core.domain.model.transaction

data class TransactionCharge(
    val identifier: String?,
    val status: String?,
    val signatureReceived: Boolean,
    val chargeRevision: TransactionRevision?
)
