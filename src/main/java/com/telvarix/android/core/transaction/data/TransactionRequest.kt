package com.telvarix.android.core.transaction.data

/**
 * Enum class corresponding to different types of transaction requests.
 */
enum class TransactionRequest {
    /**
     * FAIL instances carry ACC data and never require a signature.
     */
    ARQC, MAGSTRIPE, FAIL
}
