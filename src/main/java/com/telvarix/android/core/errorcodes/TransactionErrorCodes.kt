/*
 * Holds the fixed set of transaction error code strings; @JvmField exposes it to Java as a plain
 * static field of a Set, matched by exact string.
 */
package com.telvarix.android.core.errorcodes

/**
 * Transaction error codes.
 */
class TransactionErrorCodes {
    companion object {
        @JvmField
        val transactionErrorCodes = setOf(
            "transaction.card_expired",
            "transaction.unsupported_card",
            "transaction.invalid_card",
            "transaction.invalid_number_of_installments",
            "transaction.system_error"
        )
    }
}
