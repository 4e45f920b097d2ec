/*
 * Fail request that carries AAC bytes as Base64 text. create refuses empty input, so every
 * instance built through it holds data.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

import android.util.Base64
import com.telvarix.android.core.exception.TelvarixIllegalArgumentException

class TransactionFailRequest(
        val aacData: String
) {
    companion object {
        /**
         * An empty array throws TelvarixIllegalArgumentException, and any other input is encoded
         * with Base64.DEFAULT.
         */
        fun create(aacData: ByteArray) =
                if (aacData.isNotEmpty()) {
                    TransactionFailRequest(
                            Base64.encodeToString(aacData, Base64.DEFAULT))
                } else {
                    throw TelvarixIllegalArgumentException("AAC data is empty.")
                }
    }
}
