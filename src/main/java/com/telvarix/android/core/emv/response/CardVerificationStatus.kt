package com.telvarix.android.core.emv.response

import com.telvarix.android.core.emv.TlvNode

/**
 * The reader's cardholder verification status (DF28) in a transaction template.
 */
class CardVerificationStatus private constructor(status: ByteArray) {

    /**
     * The reader still asks for the cardholder to be verified (any status bit set).
     */
    val isVerificationStatusSet: Boolean = status.any { it.toInt() != 0 }

    companion object {
        @JvmStatic
        fun create(template: TlvNode) =
            CardVerificationStatus(template.getChild(0xDF28)?.bytes ?: ByteArray(0))
    }
}
