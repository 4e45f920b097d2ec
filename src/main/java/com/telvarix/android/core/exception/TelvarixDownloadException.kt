package com.telvarix.android.core.exception

/**
 * Exception for a failed download.
 *
 * @param message more details of the error.
 */
class TelvarixDownloadException(
    message: String,
    val status: Int,
    val reason: Int
) : TelvarixException(message)
