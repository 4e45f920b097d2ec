/*
 * Abort request whose data is Base64 text, and the secondary constructor encodes raw bytes with
 * Base64.DEFAULT.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

import android.util.Base64

class TransactionAbortRequest(
        val data: String
) {
    constructor(byteData: ByteArray) : this(
            Base64.encodeToString(byteData, Base64.DEFAULT))
}
