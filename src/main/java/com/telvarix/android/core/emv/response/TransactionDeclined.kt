package com.telvarix.android.core.emv.response

import com.telvarix.android.core.emv.TlvNode

/**
 * The cryptogram information data (9F27) of a declined-transaction template (E5).
 */
class TransactionDeclined private constructor(cid: Int?) {

    /**
     * The card answered with an AAC: the top two bits of the CID are 00.
     */
    val isDeclinedCryptogram: Boolean = cid != null && cid and 0xC0 == 0

    companion object {
        @JvmStatic
        fun create(template: TlvNode) = TransactionDeclined(
            template.getChild(0x9F27)?.bytes?.firstOrNull()?.toInt())
    }
}
