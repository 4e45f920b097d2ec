package com.telvarix.android.core.domain.model.transaction

/**
 * Contains the result of a WeChatPay transaction.
 *
 * @property identifier Identification code of the transaction.
 * @property status Status of the transaction.
 */
data class WeChatPayTransactionCharge(
    val identifier: String?,
    val status: TransactionStatus,
    val chargeRevision: TransactionRevision?
)
