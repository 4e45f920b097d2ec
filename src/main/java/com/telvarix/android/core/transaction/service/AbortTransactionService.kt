/*
 * Turns aborting a transaction into a signature upload through the injected use case and maps its
 * result to an AuthoriseResult. A successful upload becomes Cleared, and a failed one becomes
 * Failure carrying a status code and the error.
 */
package com.telvarix.android.core.transaction.service

import com.telvarix.android.core.authorise.AuthoriseResult
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase
import io.reactivex.Single
import javax.inject.Inject
import retrofit2.HttpException

class AbortTransactionService @Inject constructor(
        private val mTransactionAbortUseCase : UploadSignatureUseCase) {

    fun abortTransaction(transactionIdentifier: String, tlvData: ByteArray): Single<AuthoriseResult> =
            mTransactionAbortUseCase.uploadSignature(transactionIdentifier, tlvData)
                    .map { convertToEvent(it) }

    private fun convertToEvent(result: Result<Unit>): AuthoriseResult = when (result) {
        is Result.Success -> AuthoriseResult.Cleared
        is Result.Failure -> {
            val (error, throwable) = result
            // The status code is the HTTP code when the throwable is an HttpException, and -1
            // otherwise, for example when no response arrived.
            val statusCode = if (throwable is HttpException) throwable.code() else -1

            AuthoriseResult.Failure(statusCode, error)
        }
    }
}
