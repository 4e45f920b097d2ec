/*
 * Authorisation request that holds Base64 data. The subclasses WithARQC, WithTC and WithMagstripe
 * each encode their raw bytes through the shared encode helper.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.transaction

sealed class TransactionAuthoriseRequest(
        val data: String
) {
    class WithARQC(data: ByteArray) : TransactionAuthoriseRequest(encode(data))
    class WithTC(data: ByteArray) : TransactionAuthoriseRequest(encode(data))
    class WithMagstripe(data: ByteArray) : TransactionAuthoriseRequest(encode(data))
}
