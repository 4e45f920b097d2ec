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
        init {
            System.loadLibrary("native-mpi")
        }

        @JvmStatic
        external fun splitResponses(data: ByteArray): Result
    }
}
