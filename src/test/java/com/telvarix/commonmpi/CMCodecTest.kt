/*
 * Exercises the card-reader frame codec. CMCommand builds framed APDUs and TLVs,
 * CMResponse.splitResponses cuts a byte stream into responses and reports how far it consumed, and
 * CMTlv finds tags inside nested templates. Frames are checked byte for byte, joined across
 * chaining, separated when several arrive together, and failed on a bad check byte.
 */
package com.telvarix.commonmpi

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CMCodecTest {

    /**
     * Lets byte literals above 0x7F be written as Int; toByte keeps the low eight bits.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun commandFrameSplitsBackIntoItsApdu() {
        val frame = CMCommand.createAbort()
        // The last byte, 0x2B, equals the XOR of the eight bytes before it.
        assertArrayEquals(bytes(0x01, 0x00, 0x05, 0xD0, 0xFF, 0x00, 0x00, 0x00, 0x2B), frame)

        // The command frame is fed back as a response. The last two data bytes, 00 00, are read as
        // the status, which leaves D0 FF 00 as the body, and 0x0000 is not a success status.
        val result = CMResponse.splitResponses(frame)
        assertEquals(frame.size, result.offset)
        val response = result.responses.single()
        assertEquals(CMResponse.CMResponseType.SOLICITED, response.type)
        assertArrayEquals(bytes(0xD0, 0xFF, 0x00), response.bodyBytes)
        assertEquals(0x0000, response.status)
        assertFalse(response.isSuccess)
    }

    @Test
    fun clockAndAmountGoOutAsBcd() {
        val frame = CMCommand.createStartTransaction(1500.0, 24, 12, 31, 23, 59, 5)
        // NAD PCB LEN, CLA INS P1 P2 Lc, data, Le LRC
        assertArrayEquals(bytes(0xDE, 0xD1), frame.copyOfRange(3, 5))
        // Skipping the three header bytes and the five of CLA, INS, P1, P2 and Lc, and dropping Le
        // and LRC, leaves only the TLV data.
        val body = frame.copyOfRange(8, frame.size - 2)
        // 1500.0 becomes six BCD bytes, 00 00 00 00 15 00. The date and time go out as two-digit
        // BCD year, month, day and hour, minute, second.
        assertArrayEquals(bytes(0x00, 0x00, 0x00, 0x00, 0x15, 0x00), CMTlv.parse(body, 0x9F02)!!.values)
        assertArrayEquals(bytes(0x24, 0x12, 0x31), CMTlv.parse(body, 0x9A)!!.values)
        assertArrayEquals(bytes(0x23, 0x59, 0x05), CMTlv.parse(body, 0x9F21)!!.values)
    }

    @Test
    fun chainedFramesJoinIntoOneResponse() {
        val data = ByteArray(300) { it.toByte() }
        val inf = CMCommand.tlv(0xE1, data) + bytes(0x90, 0x00)
        // The 300 data bytes plus tag, length and status are split at 200 into a frame marked as
        // chained and a final frame with PCB 0. Splitting must join both into one body before
        // reading the status.
        val stream = CMCommand.frame(CMCommand.PCB_CHAINED, inf.copyOfRange(0, 200)) +
                CMCommand.frame(0, inf.copyOfRange(200, inf.size))

        val response = CMResponse.splitResponses(stream).responses.single()
        assertTrue(response.isSuccess)
        assertEquals(0x9000, response.status)
        assertArrayEquals(data, CMTlv.parse(response.bodyBytes, 0xE1)!!.values)
    }

    @Test
    fun mergedFramesSplitAndAPartialOneWaits() {
        val unsolicited = CMCommand.frame(CMCommand.PCB_UNSOLICITED, CMCommand.tlv(0xE6, CMCommand.tlv(0xC3, bytes(0x01))) + bytes(0x90, 0x00))
        val solicited = CMCommand.frame(0, bytes(0x9F, 0x41))
        val next = CMCommand.frame(0, bytes(0x90, 0x00))
        // Only the first three bytes of the third frame are present: its header, with no data or
        // check byte.
        val stream = unsolicited + solicited + next.copyOfRange(0, 3)

        val result = CMResponse.splitResponses(stream)
        assertEquals(listOf(CMResponse.CMResponseType.UNSOLICITED, CMResponse.CMResponseType.SOLICITED), result.responses.map { it.type })
        assertEquals(0x9F41, result.responses[1].status)
        // The offset stops at the end of the second full frame, so the caller can keep the unread
        // header bytes for the next read. The solicited frame's two data bytes are its status
        // alone.
        assertEquals(unsolicited.size + solicited.size, result.offset)
    }

    @Test
    fun badLrcFailsTheResponse() {
        val frame = CMCommand.frame(0, bytes(0x90, 0x00))
        // The frame is still split into a response, but with a wrong check byte it is not a
        // success even though its status is 90 00.
        frame[frame.size - 1] = (frame[frame.size - 1] + 1).toByte()
        assertFalse(CMResponse.splitResponses(frame).responses.single().isSuccess)
    }

    @Test
    fun nestedTlvsAreFoundInsideTheirTemplates() {
        val serial = CMCommand.tlv(0xED, CMCommand.tlv(0xDF0D, "Serial".toByteArray()) + CMCommand.tlv(0xDF7F, "123-456".toByteArray()))
        val leds = CMCommand.tlv(0xED, CMCommand.tlv(0xDF0D, "LEDs".toByteArray()) + CMCommand.tlv(0xDF7F, "B-A-G-R".toByteArray()))
        val body = CMCommand.tlv(0xE1, serial + leds)

        // parse returns the value bytes of the matching template, and parseList then searches
        // those bytes for each ED item.
        val template = CMTlv.parse(body, 0xE1)!!
        val items = CMTlv.parseList(template.values, 0xED)!!
        assertEquals(2, items.size)
        assertEquals("123-456", String(CMTlv.parse(items[0].values, 0xDF7F)!!.values))
        // Searching from the outer body also finds tags nested two templates deep, in the order
        // they appear. A two-byte tag comes back with its full value, and an absent tag gives
        // null.
        assertEquals(listOf("Serial", "LEDs"), CMTlv.parseList(body, 0xDF0D)!!.map { String(it.values) })
        assertEquals(0xDF7F, CMTlv.parse(body, 0xDF7F)!!.tag)
        assertNull(CMTlv.parse(body, 0x48))
    }
}
