package com.telvarix.commonmpi

/**
 * Not constructible from Kotlin outside this class; parse returns null when the tag is absent.
 */
class CMTlv private constructor(
        val tag: Int?,
        val length: Int,
        val values: ByteArray
) {
    companion object {
        @JvmStatic
        fun parse(data: ByteArray, tag: Int): CMTlv? = parseList(data, tag)?.firstOrNull()

        /**
         * Every BER-TLV with [tag] in [data], in order. A constructed TLV (bit 0x20 of its first
         * tag byte) with another tag is searched too; a match is not searched further. Parsing
         * stops at bytes that do not form a whole TLV.
         */
        @JvmStatic
        fun parseList(data: ByteArray, tag: Int): List<CMTlv>? {
            val found = mutableListOf<CMTlv>()
            var i = 0
            while (i < data.size) {
                val first = data[i].toInt() and 0xff
                var t = first
                i++
                if (first and 0x1f == 0x1f) {
                    while (i < data.size) {
                        val b = data[i++].toInt() and 0xff
                        t = t shl 8 or b
                        if (b and 0x80 == 0) break
                    }
                }
                if (i >= data.size) break
                var length = data[i++].toInt() and 0xff
                if (length >= 0x80) {
                    val count = length and 0x7f
                    if (i + count > data.size) break
                    length = (0 until count).fold(0) { n, k -> n shl 8 or (data[i + k].toInt() and 0xff) }
                    i += count
                }
                if (i + length > data.size) break
                val values = data.copyOfRange(i, i + length)
                i += length
                if (t == tag) {
                    found += CMTlv(t, length, values)
                } else if (first and 0x20 != 0) {
                    found += parseList(values, tag)!!
                }
            }
            return found
        }
    }
}
