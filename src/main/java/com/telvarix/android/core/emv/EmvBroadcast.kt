/*
 * Holds no state or methods of its own and only nests the ErrorType enum, which names thirteen EMV
 * error kinds.
 */
package com.telvarix.android.core.emv

/**
 * EMV-related broadcasts.
 */
class EmvBroadcast {

    /**
     * EMV-related error type.
     */
    enum class ErrorType {
        /**
         * Declaration order sets each ordinal, so inserting a constant shifts every later ordinal.
         */
        CARD_NOT_INSERTED,
        CARD_SWIPE_FAILED,
        INITIALISATION_FAILED,
        ICC_PRESENT_DURING_SWIPE,
        ICC_READ_ERROR,
        INVALID_CARD,
        LOW_BATTERY,
        PIN_TRY_LIMIT_EXCEEDED,
        RKI_FAILED,
        TERMINAL_ERROR,
        UNSUPPORTED_CARD,
        UPDATE_FAILED,
        USER_CANCELLED
    }
}
