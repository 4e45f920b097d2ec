/*
 * Lists four progress dialog states, from none through cancelling.
 */
package com.telvarix.android.core.presentation.creditcardpayment

enum class ProgressDialogState {
    NONE,
    READING_IC_CARD,
    TRANSACTION_PROCESSING,
    CANCELLING
}
