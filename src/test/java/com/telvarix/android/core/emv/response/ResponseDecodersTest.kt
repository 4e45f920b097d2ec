/*
 * Checks the EMV response decoders against templates built the way a reader's reply arrives. The
 * children are wrapped in one tagged TLV and followed by the status bytes 0x90 0x00. CMCommand
 * frames the result, and EmvResponse.ResponseBuffer parses it back into a TlvNode. Each decoder's
 * create or fromTlv then reads its flags from that node.
 */
package com.telvarix.android.core.emv.response

import com.telvarix.android.core.emv.EmvResponse
import com.telvarix.android.core.emv.TlvNode
import com.telvarix.commonmpi.CMCommand
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ResponseDecodersTest {

    /**
     * toByte keeps the low eight bits, so values from 0x80 up, such as 0x90, become negative
     * bytes.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private fun template(tag: Int, vararg children: ByteArray): TlvNode {
        val body = CMCommand.tlv(tag, children.fold(ByteArray(0)) { all, child -> all + child }) + bytes(0x90, 0x00)
        // single() throws unless the buffer yields exactly one response, so a framing change that
        // splits or drops the reply fails here first.
        return EmvResponse.ResponseBuffer().append(CMCommand.frame(0, body)).extractResponses().single().getFirstTlv(tag)
    }

    @Test
    fun tvrTellsPinBypassAndPinTryLimit() {
        // 0x08 in the third byte is the value 8, bit 4 counting from 1 at the low end; the 0x20
        // below is bit 6 on the same count.
        val bypassed = template(0xE4, CMCommand.tlv(0x95, bytes(0, 0, 0x08, 0, 0)))
        assertTrue(TerminalVerificationResults.create(bypassed).isTvrByte3Bit4Set)
        assertFalse(TerminalVerificationResults.create(bypassed).isTvrByte3Bit6Set)
        val limit = template(0xE5, CMCommand.tlv(0x95, bytes(0, 0, 0x20, 0, 0)), CMCommand.tlv(0x9F27, bytes(0x00)))
        assertTrue(TerminalVerificationResults.create(limit).isTvrByte3Bit6Set)
        assertTrue(TransactionDeclined.create(limit).isDeclinedCryptogram)
        // A template with no children still decodes, and it reads as not declined.
        assertFalse(TransactionDeclined.create(template(0xE5)).isDeclinedCryptogram)
    }

    @Test
    fun cvmResultsTellSignatureAndFailure() {
        assertTrue(CvmResults.create(template(0xE4, CMCommand.tlv(0x9F34, bytes(0x1E, 0x03, 0x00)))).isPinOrSignature)
        assertTrue(CvmResults.create(template(0xE4, CMCommand.tlv(0x9F34, bytes(0x02, 0x03, 0x01)))).isFailureCvm)
        assertFalse(CvmResults.create(template(0xE4, CMCommand.tlv(0x9F34, bytes(0x1F, 0x00, 0x02)))).isFailureCvm)
        assertTrue(CardVerificationStatus.create(template(0xE4, CMCommand.tlv(0xDF28, bytes(0x01)))).isVerificationStatusSet)
    }

    @Test
    fun swipeOfAChipCardCarriesItsData() {
        val swipe = template(0xE1, CMCommand.tlv(0x48, bytes(0x00, 0x07)), CMCommand.tlv(0x57, bytes(0x41)))
        val change = CardStatusChange.fromTlv(swipe)
        assertFalse(change.isStatusBit1Set)
        assertTrue(change.hasBothStatusFlags() && change.isTrack2Valid)
        // data holds the whole template's bytes, tag and length included, not just the value of
        // one child.
        assertArrayEquals(swipe.bytes, change.data)
        assertFalse(CardStatusChange.fromTlv(template(0xE1, CMCommand.tlv(0x48, bytes(0x00, 0x01)))).hasBothStatusFlags())
    }
}
