package com.telvarix.android.core.emv.response

import com.telvarix.android.core.emv.TlvNode

/**
 * The cardholder verification method results (9F34): the method performed, its condition and its
 * result (00 unknown, 01 failed, 02 successful).
 */
class CvmResults private constructor(private val cvm: ByteArray) {

    private val method get() = if (cvm.isEmpty()) -1 else cvm[0].toInt() and 0x3F

    /**
     * Cardholder verification failed, or the card asked to fail it (method 00).
     */
    val isFailureCvm: Boolean
        get() = cvm.size == 3 && (method == 0x00 || cvm[2].toInt() == 0x01)

    /**
     * The method ends in a paper signature: PIN by the card plus signature (03, 05) or signature (1E).
     */
    val isPinOrSignature: Boolean
        get() = method == 0x03 || method == 0x05 || method == 0x1E

    companion object {
        @JvmStatic
        fun create(template: TlvNode) = CvmResults(template.getChild(0x9F34)?.bytes ?: ByteArray(0))
    }
}
