/*
 * Signature request events that carry raw bytes through the shared tlvData property, so a handler
 * can read the bytes without checking the subtype. There are three subclasses, and only
 * RequestWithArqc adds a requireSignature flag. Each subclass overrides equals, hashCode and
 * toString so that they work on array contents rather than on the array reference.
 */
package com.telvarix.android.core.authorise

sealed class SignatureEvent : TransactionEvent2 {
    /**
     * Every subclass must supply these bytes. The array is held by reference, so changing it after
     * construction also changes the event's equality and hash.
     */
    abstract val tlvData: ByteArray
    class RequestWithArqc(override val tlvData: ByteArray, val requireSignature: Boolean) : SignatureEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RequestWithArqc

            // Bytes are compared first, and two events match only when both the contents and the
            // flag agree.
            if (!tlvData.contentEquals(other.tlvData)) return false
            if (requireSignature != other.requireSignature) return false

            return true
        }

        override fun hashCode(): Int {
            var result = tlvData.contentHashCode()
            // Uses the usual multiply-by-31 combine. For example, bytes hashing to h with the flag
            // true give 31*h + 1231, since true.hashCode() is 1231.
            result = 31 * result + requireSignature.hashCode()
            return result
        }

        override fun toString(): String {
            return "RequestWithArqc(tlvData=${tlvData.contentToString()}, requireSignature=$requireSignature)"
        }
    }
    class RequestWithTc(override val tlvData: ByteArray) : SignatureEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The javaClass check keeps a RequestWithTc from equalling a RequestWithMagstripe even
            // when their bytes match.
            if (javaClass != other?.javaClass) return false

            other as RequestWithTc

            if (!tlvData.contentEquals(other.tlvData)) return false

            return true
        }

        override fun hashCode(): Int {
            return tlvData.contentHashCode()
        }

        override fun toString(): String {
            return "RequestWithTc(tlvData=${tlvData.contentToString()})"
        }
    }
    class RequestWithMagstripe(override val tlvData: ByteArray) : SignatureEvent() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as RequestWithMagstripe

            if (!tlvData.contentEquals(other.tlvData)) return false

            return true
        }

        override fun hashCode(): Int {
            return tlvData.contentHashCode()
        }

        override fun toString(): String {
            return "RequestWithMagstripe(tlvData=${tlvData.contentToString()})"
        }
    }
}
