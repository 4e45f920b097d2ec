package com.telvarix.commonmpi

class CMResponse private constructor(
        val type: CMResponseType,
        nad: Int, // uint8_t
        pcb: Int, // uint8_t
        val length: Int,
        val bodyBytes: ByteArray,
        sw1: Int, // uint8_t
        sw2: Int, // uint8_t
        lrc: Int, // uint8_t
        val isSuccess: Boolean
) {
    enum class CMResponseType {
        SOLICITED, UNSOLICITED, FELICA, UNKNOWN
    }

    /**
     * Keeps the low 8 bits, so 0x190 becomes 0x90, stored as the signed Byte -112.
     */
    val nad: Byte = (nad and 0xff).toByte() // uint8_t
    val pcb: Byte = (pcb and 0xff).toByte() // uint8_t
    val sw1: Byte = (sw1 and 0xff).toByte() // uint8_t
    val sw2: Byte = (sw2 and 0xff).toByte() // uint8_t
    val lrc: Byte = (lrc and 0xff).toByte() // uint8_t
    /**
     * Uses the Int parameters, not the signed Byte properties, so sw1 0x90 and sw2 0x00 give
     * 0x9000.
     */
    val status: Int = sw1 shl 8 or sw2

    data class Result(
            val responses: List<CMResponse>,
            val offset: Int
    )

    companion object {
        private const val HEADER = 3

        /**
         * Takes the complete responses at the front of [data]. Chained frames (PCB bit
         * [CMCommand.PCB_CHAINED]) are joined into one response, whose body ends with SW1 SW2.
         * [Result.offset] is the count of bytes used; the bytes of a response still arriving are
         * left for the next call.
         */
        @JvmStatic
        fun splitResponses(data: ByteArray): Result {
            val responses = mutableListOf<CMResponse>()
            var offset = 0
            var start = 0
            var inf = ByteArray(0)
            var lrcValid = true
            while (start + HEADER <= data.size) {
                val length = data[start + 2].toInt() and 0xff
                val end = start + HEADER + length
                if (end >= data.size) break
                val lrc = data[end].toInt() and 0xff
                lrcValid = lrcValid && (start until end).fold(0) { x, i -> x xor data[i].toInt() } and 0xff == lrc
                inf += data.copyOfRange(start + HEADER, end)
                val nad = data[start].toInt() and 0xff
                val pcb = data[start + 1].toInt() and 0xff
                start = end + 1
                if (pcb and CMCommand.PCB_CHAINED != 0) continue
                val sw1 = if (inf.size >= 2) inf[inf.size - 2].toInt() and 0xff else 0
                val sw2 = if (inf.size >= 2) inf[inf.size - 1].toInt() and 0xff else 0
                val type = when {
                    nad != CMCommand.NAD -> CMResponseType.UNKNOWN
                    pcb and CMCommand.PCB_UNSOLICITED != 0 -> CMResponseType.UNSOLICITED
                    else -> CMResponseType.SOLICITED
                }
                responses += CMResponse(type, nad, pcb, inf.size, inf.copyOfRange(0, maxOf(0, inf.size - 2)),
                        sw1, sw2, lrc, lrcValid && sw1 == 0x90 && sw2 == 0x00)
                offset = start
                inf = ByteArray(0)
                lrcValid = true
            }
            return Result(responses, offset)
        }
    }
}
