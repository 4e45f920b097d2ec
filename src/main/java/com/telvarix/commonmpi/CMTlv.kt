package com.telvarix.commonmpi

/**
 * Not constructible from Kotlin outside this class; parse and parseList may return null.
 */
class CMTlv private constructor(
        val tag: Int?,
        val length: Int,
        val values: ByteArray
) {
    companion object {
        init {
            System.loadLibrary("native-mpi")
        }

        @JvmStatic
        external fun parse(data: ByteArray, tag: Int): CMTlv?

        @JvmStatic
        external fun parseList(data: ByteArray, tag: Int): List<CMTlv>?
    }
}
