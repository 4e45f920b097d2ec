/*
 * Maps status codes -1, -2 and -3 to positive, negative and neutral labels, and any other code to
 * unknown.
 */
package com.telvarix.android.core.utils

object StatusLabels {

    @JvmStatic
    fun labelFor(statusCode: Int) = when (statusCode) {
        -1 -> "positive"
        -3 -> "neutral"
        -2 -> "negative"
        else -> "unknown"
    }

}
