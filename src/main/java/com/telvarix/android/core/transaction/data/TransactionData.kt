package com.telvarix.android.core.transaction.data

/**
 * Immutable class holding the request type and TLV data of a transaction.
 */
class TransactionData(
    val request: TransactionRequest,
    val tlvData: ByteArray,
    val requireSignature: Boolean
) {

    /**
     * MAGSTRIPE always requires a signature and FAIL never does. Only the ARQC factory leaves it
     * to the caller.
     */
    companion object {

        /**
         * Creates a [TransactionData] instance from ARQC TLV data.
         */
        @JvmStatic fun fromArqc(arqcData: ByteArray, requireSignature: Boolean) =
            TransactionData(TransactionRequest.ARQC, arqcData, requireSignature)

        /**
         * Creates a [TransactionData] instance from Magstripe TLV data.
         */
        @JvmStatic fun fromMagstripe(magstripeData: ByteArray) =
            TransactionData(TransactionRequest.MAGSTRIPE, magstripeData, true)

        /**
         * Creates a [TransactionData] instance from Fail ACC data.
         */
        @JvmStatic fun fromFail(accData: ByteArray) =
            TransactionData(TransactionRequest.FAIL, accData, false)

    }

    /**
     * The array is compared by content, not by reference, so equal bytes make equal instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TransactionData

        if (request != other.request) return false
        if (!tlvData.contentEquals(other.tlvData)) return false
        if (requireSignature != other.requireSignature) return false

        return true
    }

    /**
     * Must stay consistent with equals, so it uses the content hash of the bytes.
     */
    override fun hashCode(): Int {
        var result = request.hashCode()
        result = 31 * result + tlvData.contentHashCode()
        result = 31 * result + requireSignature.hashCode()
        return result
    }

    /**
     * Lists the byte values instead of the array's identity string.
     */
    override fun toString(): String =
        "TransactionData(request=$request, tlvData=${tlvData.contentToString()}, requireSignature=$requireSignature)"
}
