package com.telvarix.android.core.emv

import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Represents a file that is being transferred in chunks.
 *
 * @param fileName  The file name.
 */
class FileBuffer(val fileName: String) {

    /**
     * The data buffer.
     */
    private val buffer = ByteArrayOutputStream()

    /**
     * The expected size of the file, or `-1` if it has not been set.
     */
    private var expectedSize = -1

    /**
     * Returns the current size of the buffer.
     */
    val size: Int
        get() = buffer.size()

    /**
     * Returns `true` if the size of the buffer has reached the expected
     * size.
     */
    val isComplete: Boolean
        get() {
            // While the size is unset, expectedSize is -1 and any size is >= -1, so this is true
            // before setExpectedSize is called. Check hasExpectedSize() first.
            return buffer.size() >= expectedSize
        }

    /**
     * Returns the file data in the buffer as a byte array.
     */
    val data: ByteArray
        get() {
            // toByteArray returns a copy, so later writes do not change arrays already returned.
            return buffer.toByteArray()
        }

    /**
     * Sets the expected size of the file.
     *
     * @param expectedSize  The expected file size.
     */
    fun setExpectedSize(expectedSize: Int) {
        this.expectedSize = expectedSize
    }

    /**
     * Returns `true` if the file's expected size has been set.
     */
    fun hasExpectedSize(): Boolean {
        // -1 is the unset marker, so setExpectedSize(-1) returns the buffer to the unset state.
        return expectedSize != -1
    }

    /**
     * Appends the given data to the file.
     *
     * @param data  The data to append.
     */
    fun write(data: ByteArray) {
        try {
            buffer.write(data)
        } catch (e: IOException) {
            // OutputStream.write declares IOException, but ByteArrayOutputStream writes to memory.
            // Wrapping it keeps write free of checked exceptions.
            throw RuntimeException("This should never happen.", e)
        }
    }

    companion object
}
