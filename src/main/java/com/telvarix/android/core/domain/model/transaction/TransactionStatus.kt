/*
 * Lists transaction states. parse uppercases its input and matches it against state names, so
 * "processing" gives PROCESSING, and any unknown string gives null.
 */
package com.telvarix.android.core.domain.model.transaction

enum class TransactionStatus {
    CHARGED, FAILED, PROCESSING, REFUNDED;

    companion object {

        @JvmStatic
        fun parse(status: String): TransactionStatus? {
            val s = status.uppercase()
            return values().firstOrNull { status -> status.name == s }
        }
    }
}
