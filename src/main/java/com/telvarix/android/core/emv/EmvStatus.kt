package com.telvarix.android.core.emv

/**
 * Enumerates the possible EMV terminal statuses.
 */
enum class EmvStatus {
    /**
     * Each failure status follows the in-progress status it reports on.
     */
    OFFLINE,
    INITIALISING,
    INITIALISATION_FAILED,
    UPDATING,
    UPDATE_FAILED,
    PERFORMING_RKI,
    RKI_FAILED,
    READY_FOR_TRANSACTION
}
