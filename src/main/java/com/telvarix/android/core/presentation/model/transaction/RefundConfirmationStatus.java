/*
 * Enumerates refund confirmation states, from loading data through an already refunded
 * transaction.
 */
package com.telvarix.android.core.presentation.model.transaction;

public enum RefundConfirmationStatus {
    LOADING_DATA,
    REFUND_COMPLETE,
    REFUND_IN_PROGRESS,
    REFUND_PERMITTED_AFTER_DELAY,
    REFUND_PERMITTED_IMMEDIATELY,
    TRANSACTION_ALREADY_REFUNDED,
}
