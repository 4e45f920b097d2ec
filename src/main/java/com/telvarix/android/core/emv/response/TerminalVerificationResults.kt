package com.telvarix.android.core.emv.response

import com.telvarix.android.core.emv.TlvNode

/**
 * The terminal verification results (95, five bytes) of a transaction template. Bits are numbered
 * b8 (0x80) to b1 (0x01) as in EMV.
 */
class TerminalVerificationResults private constructor(private val tvr: ByteArray) {

    /**
     * PIN try limit exceeded.
     */
    val isTvrByte3Bit6Set: Boolean get() = isSet(3, 0x20)

    /**
     * PIN entry required and PIN pad present, but PIN not entered (bypassed).
     */
    val isTvrByte3Bit4Set: Boolean get() = isSet(3, 0x08)

    private fun isSet(byteNumber: Int, mask: Int) =
        tvr.size >= byteNumber && tvr[byteNumber - 1].toInt() and mask != 0

    companion object {
        @JvmStatic
        fun create(template: TlvNode) =
            TerminalVerificationResults(template.getChild(0x95)?.bytes ?: ByteArray(0))
    }
}
