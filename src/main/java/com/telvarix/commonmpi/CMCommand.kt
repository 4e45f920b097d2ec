/*
 * Builds reader commands as byte arrays: each create function fixes CLA, INS, P1, P2 and a data
 * field, and command turns these into an APDU wrapped in one or more frames. Data fields come from
 * the encoders at the end (tlv, int24, leds, dateTime, bcd), nested innermost first. No state is
 * kept, so equal arguments give equal bytes, and CMResponse.splitResponses takes apart replies in
 * the same frame form.
 */
package com.telvarix.commonmpi

/**
 * Each create function returns a command as framed bytes; none of them sends it.
 *
 * A frame is NAD, PCB, LEN, then LEN bytes of APDU (CLA, INS, P1, P2, [Lc, data], Le), then the
 * LRC, the XOR of all bytes before it. An APDU longer than [MAX_INF] goes out in chained frames,
 * each but the last with [PCB_CHAINED] set.
 */
object CMCommand {
    /**
     * CMResponse types a reply UNKNOWN when its first byte differs from this value.
     */
    const val NAD: Int = 0x01
    const val PCB_CHAINED: Int = 0x01
    /**
     * Only CMResponse reads it: a reply with this PCB bit set is typed UNSOLICITED.
     */
    const val PCB_UNSOLICITED: Int = 0x40
    /**
     * LEN is one byte, so one frame carries at most this many APDU bytes; a 300-byte APDU goes out
     * as frames of 254 and 46.
     */
    const val MAX_INF: Int = 254

    @JvmStatic
    fun createGetDeviceInfo(): ByteArray = command(0xD0, 0x00)

    @JvmStatic
    fun createGetConfiguration(): ByteArray = command(0xD0, 0x01)

    @JvmStatic
    fun createHardResetDevice(): ByteArray = command(0xD0, 0x0A, 0x01)

    @JvmStatic
    fun createSoftResetDevice(): ByteArray = command(0xD0, 0x0A, 0x00)

    @JvmStatic
    fun createCardStatus(): ByteArray = command(0xD0, 0x60, 0x01)

    @JvmStatic
    fun createRemoveSystemLog(): ByteArray = command(0xD0, 0xE2)

    @JvmStatic
    fun createStartNFC(): ByteArray = command(0xD0, 0x70)

    @JvmStatic
    fun createStopNFC(): ByteArray = command(0xD0, 0x71)

    /**
     * led1 is bit 0 of the data byte up to led4 at bit 3, so led1 and led3 give 0x05; P1 1
     * flashes, P1 0 lights steadily.
     */
    @JvmStatic
    fun createFlashLED(led1: Boolean, led2: Boolean, led3: Boolean, led4: Boolean): ByteArray = command(0xD0, 0xE1, 0x01, data = leds(led1, led2, led3, led4))

    @JvmStatic
    fun createIlluminateLED(led1: Boolean, led2: Boolean, led3: Boolean, led4: Boolean): ByteArray = command(0xD0, 0xE1, 0x00, data = leds(led1, led2, led3, led4))

    @JvmStatic
    @JvmOverloads
    fun createDisplayText(text: String, isShowingStatusBar: Boolean = false): ByteArray = command(0xD2, 0x01, if (isShowingStatusBar) 1 else 0, data = text.toByteArray(Charsets.UTF_8))

    @JvmStatic
    fun createDisplayImage(fileName: String): ByteArray = command(0xD2, 0xD2, data = fileName.toByteArray(Charsets.US_ASCII))

    @JvmStatic
    fun createDisplayMedia(fileName: String, offsetX: Int, offsetY: Int): ByteArray = command(0xD2, 0x20, offsetX, offsetY, fileName.toByteArray(Charsets.US_ASCII))

    @JvmStatic
    fun createBatteryStatus(isSleep: Boolean): ByteArray = command(0xD0, 0x62, if (isSleep) 1 else 0)

    @JvmStatic
    fun createSelectFileToAppend(fileName: String): ByteArray = command(0x00, 0xA4, 0x00, data = fileName.toByteArray(Charsets.US_ASCII))

    @JvmStatic
    fun createSelectFileToTruncate(fileName: String): ByteArray = command(0x00, 0xA4, 0x01, data = fileName.toByteArray(Charsets.US_ASCII))

    /**
     * P1 1 asks for an MD5; offset then size follow as three big-endian bytes each.
     */
    @JvmStatic
    fun createStreamBinary(offset: Int, streamSize: Int, isNeedMD5: Boolean): ByteArray = command(0x00, 0xD0, if (isNeedMD5) 1 else 0, data = int24(offset) + int24(streamSize))

    @JvmStatic
    fun createReadBinary(offset: Int): ByteArray = command(0x00, 0xB0, data = int24(offset))

    @JvmStatic
    fun createSystemClock(): ByteArray = command(0xD0, 0x10)

    @JvmStatic
    fun createSetSystemClock(year: Byte, month: Byte, day: Byte, hour: Byte, minute: Byte, second: Byte): ByteArray = command(0xD0, 0x10, 0x01, data = tlv(0xE0, dateTime(year, month, day, hour, minute, second)))

    @JvmStatic
    fun createP2PEImport(): ByteArray = command(0xEE, 0xE2)

    /**
     * Inside E0: the rounded amount as 12 BCD digits under 9F02 (1500.0 gives 00 00 00 00 15 00),
     * then date, time, and 9C with one zero byte.
     */
    @JvmStatic
    fun createStartTransaction(amount: Double, year: Byte, month: Byte, day: Byte, hour: Byte, minute: Byte, second: Byte): ByteArray = command(0xDE, 0xD1, data = tlv(0xE0, tlv(0x9F02, bcd(Math.round(amount), 6)) + dateTime(year, month, day, hour, minute, second) + tlv(0x9C, byteArrayOf(0))))

    @JvmStatic
    fun createAbort(): ByteArray = command(0xD0, 0xFF)

    @JvmStatic
    fun createP2PEInitialize(): ByteArray = command(0xEE, 0xE1)

    @JvmStatic
    fun createP2PEStatus(): ByteArray = command(0xEE, 0xE0)

    @JvmStatic
    fun createContinueTransaction(src: ByteArray): ByteArray = command(0xDE, 0xD2, data = tlv(0xE0, src))

    @JvmStatic
    @JvmOverloads
    fun createFelicaCardData(command: ByteArray, timeoutMilliseconds: Int = 0): ByteArray = command(0xD0, 0x72, data = int24(timeoutMilliseconds) + command)

    @JvmStatic
    fun createStopFelicaCardData(): ByteArray = command(0xD0, 0x73)

    /**
     * The APDU CLA INS P1 P2 [Lc data] Le (Le 0: any reply length) in one or more frames.
     */
    private fun command(cla: Int, ins: Int, p1: Int = 0, p2: Int = 0, data: ByteArray = ByteArray(0)): ByteArray {
        // Lc is left out when data is empty and Le is always one zero byte, so a command without
        // data is a five-byte APDU.
        val apdu = byteArrayOf(cla.toByte(), ins.toByte(), p1.toByte(), p2.toByte()) +
                (if (data.isEmpty()) ByteArray(0) else byteArrayOf(data.size.toByte()) + data) + 0.toByte()
        // Every chunk but the last gets PCB_CHAINED; reduce joins the frames end to end.
        return apdu.toList().chunked(MAX_INF).let { parts ->
            parts.mapIndexed { i, part -> frame(if (i < parts.size - 1) PCB_CHAINED else 0, part.toByteArray()) }
        }.reduce { a, b -> a + b }
    }

    /**
     * One frame around [inf]; the reader's replies come in the same form.
     */
    fun frame(pcb: Int, inf: ByteArray): ByteArray {
        val head = byteArrayOf(NAD.toByte(), pcb.toByte(), inf.size.toByte()) + inf
        // The LRC covers NAD, PCB and LEN too: get device info is 01 00 05 D0 00 00 00 00, which
        // XORs to D4.
        return head + head.fold(0) { lrc, b -> lrc xor b.toInt() }.toByte()
    }

    /**
     * A BER-TLV with [tag] (one to three bytes) and a short or long-form length.
     */
    fun tlv(tag: Int, value: ByteArray): ByteArray {
        // The tag's value picks its width, so 0x9F02 gives 9F 02 and 0x9A one byte.
        val tagBytes = when {
            tag > 0xFFFF -> byteArrayOf((tag shr 16).toByte(), (tag shr 8).toByte(), tag.toByte())
            tag > 0xFF -> byteArrayOf((tag shr 8).toByte(), tag.toByte())
            else -> byteArrayOf(tag.toByte())
        }
        // Lengths up to 0xFF past 0x7F need the 81 prefix; larger ones use 82 and two big-endian
        // bytes, so 300 gives 82 01 2C.
        val length = when {
            value.size < 0x80 -> byteArrayOf(value.size.toByte())
            value.size <= 0xFF -> byteArrayOf(0x81.toByte(), value.size.toByte())
            else -> byteArrayOf(0x82.toByte(), (value.size shr 8).toByte(), value.size.toByte())
        }
        return tagBytes + length + value
    }

    /**
     * Keeps the low 24 bits big-endian: 70000 becomes 01 11 70.
     */
    private fun int24(value: Int) = byteArrayOf((value shr 16).toByte(), (value shr 8).toByte(), value.toByte())

    private fun leds(vararg on: Boolean) = byteArrayOf(on.foldIndexed(0) { i, bits, lit -> if (lit) bits or (1 shl i) else bits }.toByte())

    /**
     * Each field (0 to 99) as one BCD byte: the date under 9A and the time under 9F21.
     */
    private fun dateTime(vararg fields: Byte): ByteArray =
            tlv(0x9A, fields.copyOfRange(0, 3).map { bcd(it.toLong(), 1)[0] }.toByteArray()) +
                    tlv(0x9F21, fields.copyOfRange(3, 6).map { bcd(it.toLong(), 1)[0] }.toByteArray())

    private fun bcd(value: Long, size: Int): ByteArray {
        // Left padding gives two digits per byte, so 7 becomes "07", byte 0x07, and 24 becomes
        // 0x24.
        val digits = value.toString().padStart(size * 2, '0')
        return ByteArray(size) { i -> ((digits[i * 2] - '0') shl 4 or (digits[i * 2 + 1] - '0')).toByte() }
    }
}
