/*
 * Declares uploading a transaction's signature as bytes; the Single carries a Result of Unit, so
 * no data comes back beyond the outcome.
 */
package com.telvarix.android.core.domain.usecase.transaction

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import io.reactivex.Single

interface UploadSignatureUseCase : UseCase {
    fun uploadSignature(transactionIdentifier: String, signature: ByteArray): Single<Result<Unit>>
}
