package com.telvarix.android.core.emv.response

import com.telvarix.android.core.emv.TlvNode

/**
 * A card status notification: template E1 with the card status (48). Its first byte tells the
 * chip slot (0x01 card present, 0x02 EMV-compatible chip), its second the swipe (0x01 track 1
 * read, 0x02 track 2 read, 0x04 the track 2 service code names a chip card). The template's other
 * tags carry the swiped card data.
 */
class CardStatusChange private constructor(private val template: TlvNode) {

    private val status = template.getChild(0x48)?.bytes ?: ByteArray(0)

    private fun isSet(index: Int, mask: Int) = status.size > index && status[index].toInt() and mask != 0

    val isStatusBit1Set: Boolean get() = isSet(0, 0x01)

    val isStatusBit2Set: Boolean get() = isSet(0, 0x02)

    /**
     * A swipe read both tracks, so there is card data.
     */
    fun hasBothStatusFlags(): Boolean = isSet(1, 0x01) && isSet(1, 0x02)

    /**
     * The swiped card is a chip card and should have been inserted.
     */
    val isTrack2Valid: Boolean get() = isSet(1, 0x04)

    val data: ByteArray get() = template.bytes

    companion object {
        @JvmStatic
        fun fromTlv(template: TlvNode) = CardStatusChange(template)
    }
}
