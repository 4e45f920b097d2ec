package com.telvarix.android.core.emv

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays

/**
 * MD5 checksum stream.
 *
 * @param fileName      The file's name.
 * @param inputStream   The input stream to read.
 * @param totalSize     The total file size.
 */
class Md5ChecksumStream private constructor(
    val fileName: String,
    private val inputStream: InputStream,
    val totalSize: Long,
    private var digest: MessageDigest?) {

    /**
     * Internal file buffer.
     */
    private val buffer = ByteArray(32 * 1024)

    /**
     * Bytes read so far.
     */
    var bytesRead : Long = 0
        private set

    /**
     * Returns `true` if there are more chunks to read.
     */
    fun hasMoreChunks(): Boolean {
        // Compares against the caller-supplied totalSize, not the stream. If the stream ends
        // early, the next readChunk throws instead of returning empty.
        return bytesRead < totalSize
    }

    /**
     * Reads data into a buffer and returns it. This function updates the
     * digest each time it is called.
     *
     * @return              The chunk as byte array.
     * @throws IOException  This exception will occur if the buffer can't be
     *                      read.
     */
    @Throws(IOException::class)
    fun readChunk(): ByteArray {
        // Read bytes from the stream.
        val bytes = this.inputStream.read(this.buffer)
        // With a non-empty buffer, read returns at least one byte or -1 at end of stream. So each
        // chunk holds 1 to 32768 bytes, and end of stream is an error.
        if (bytes <= -1) {
            throw IllegalStateException("No next chunk is available.")
        }

        // Create a new array with the number of bytes that were read.
        val result = Arrays.copyOfRange(this.buffer, 0, bytes)

        // Update the digest with the new data.
        this.digest!!.update(result)

        // Update the number of bytes that were read and return the result.
        this.bytesRead += bytes.toLong()
        // For example, a 70000-byte array read through createFromBytes gives chunks of 32768,
        // 32768 and 4464 bytes. Once verifyChecksum has run the digest is null, so a further
        // readChunk fails at the digest update with NullPointerException.
        return result
    }

    /**
     * Gets the expected checksum and returns `true` if this matches the
     * calculated checksum of the chunks that were previously received.
     *
     * @param externalMd5Checksum   The external checksum to compare with the
     *                              internal calculated one.
     * @return                      `true` if the checksums match, `false`
     *                              otherwise.
     * @throws AssertionError       This could occur if this method is called
     *                              more than once.
     */
    fun verifyChecksum(externalMd5Checksum: ByteArray): Boolean {
        // Check if the digest is available.
        if (this.digest != null) {
            // Get the internal MD5 sum.
            val internalMd5Checksum = this.digest!!.digest()

            // Reset the digest for cleanup purposes.
            this.digest = null

            // Compare both MD5 checksums.
            return Arrays.equals(internalMd5Checksum, externalMd5Checksum)
        }

        // This function can only be called once.
        throw AssertionError("Can't verify checksum twice.")
    }

    /**
     * Each factory creates its own digest, so instances never share hashing state.
     */
    companion object {

        /**
         * Creates a new instance using a byte array as input.
         *
         * @param fileName  The filename.
         * @param data      The data to read.
         */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun createFromBytes(fileName: String, data: ByteArray): Md5ChecksumStream {
            // totalSize comes from the array length, so hasMoreChunks turns false exactly when the
            // data runs out.
            return Md5ChecksumStream(
                fileName,
                ByteArrayInputStream(data),
                data.size.toLong(),
                createDigest()
            )
        }

        /**
         * Creates a new instance from an `InputStream`.
         *
         * @param fileName      The filename.
         * @param inputStream   The input stream to read.
         * @param totalSize     The total file size.
         */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun createFromStream(
            fileName: String,
            inputStream: InputStream,
            totalSize: Long
        ): Md5ChecksumStream {
            // totalSize is taken as given. The checksum covers only the bytes actually read.
            return Md5ChecksumStream(
                fileName,
                inputStream,
                totalSize,
                createDigest()
            )
        }

        /**
         * Creates a new digest so the checksums can be calculated.
         */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        private fun createDigest(): MessageDigest {
            // Every Java platform is required to provide MD5, so NoSuchAlgorithmException is not
            // expected here.
            return MessageDigest.getInstance("MD5")
        }
    }
}
