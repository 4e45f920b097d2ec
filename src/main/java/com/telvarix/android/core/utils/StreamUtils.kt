/*
 * Reads an input stream into a single string by joining its lines through a buffered reader, and
 * logs a read failure instead of throwing it.
 */
package com.telvarix.android.core.utils

import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Utils for input streams
 */
object StreamUtils {

    /**
     * Read data from an input stream, joining its lines without separators.
     */
    @JvmStatic
    fun readStream(inputStream: InputStream): String {
        var br: BufferedReader? = null
        val response = StringBuilder()
        var line: String?

        try {
            br = BufferedReader(InputStreamReader(inputStream))
            line = br.readLine()

            while (line != null) {
                // readLine strips line terminators, so "a\nb" becomes "ab".
                response.append(line)
                line = br.readLine()
            }
        } catch (exception: IOException) {
            // Lines read before the failure stay in response and are still returned.
            Log.e("StreamUtils", "Failed to read stream")
        }
        return response.toString()
    }
}
