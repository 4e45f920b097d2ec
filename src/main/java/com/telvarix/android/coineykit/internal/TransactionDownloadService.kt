/*
 * Reduces a transaction download to a coarse status for callers. downloadTransaction checks the
 * injected session first and, only when it is authenticated, runs the use case and maps its Result
 * through ResultMapper into one DownloadResult. The mapper looks only at whether the result
 * succeeded and, if not, at the error's type string.
 */
package com.telvarix.android.coineykit.internal

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionUseCase
import io.reactivex.Single
import io.reactivex.functions.Function
import javax.inject.Inject

@UserSessionScope
class TransactionDownloadService @Inject constructor(
    private val userSession: UserSession,
    private val downloadTransactionUseCase: DownloadTransactionUseCase
) {
    enum class DownloadResult {
        SUCCESS,
        CONNECTION_ERROR,
        INVALID_SESSION,
        SYSTEM_ERROR,
        TRANSACTION_NOT_FOUND
    }

    fun downloadTransaction(transactionIdentifier: String): Single<DownloadResult> {
        // An unauthenticated session short-circuits with INVALID_SESSION, so the use case is never
        // executed for it.
        if (!userSession.isAuthenticated) {
            return Single.just(DownloadResult.INVALID_SESSION)
        }
        return downloadTransactionUseCase.execute(transactionIdentifier).map(ResultMapper)
    }

    private object ResultMapper : Function<Result<Transaction>, DownloadResult> {
        override fun apply(input: Result<Transaction>): DownloadResult {
            return mapToDownloadResult(input)
        }

        private fun mapToDownloadResult(result: Result<Transaction>): DownloadResult {
            if (result is Result.Success<*>) {
                return DownloadResult.SUCCESS
            }
            // Every non-Success result is handled as a Failure, and its error type alone picks the
            // status.
            val error = (result as Result.Failure).error
            // Forbidden and not-found both report TRANSACTION_NOT_FOUND, and unauthorized maps to
            // the same INVALID_SESSION as the early session check. Any type string not listed
            // here, including an empty one, falls through to CONNECTION_ERROR.
            return when (error.type) {
                "unknown_request_error" -> DownloadResult.SYSTEM_ERROR
                "request_unauthorized" -> DownloadResult.INVALID_SESSION
                "request_forbidden" -> DownloadResult.TRANSACTION_NOT_FOUND
                "request_not_found" -> DownloadResult.TRANSACTION_NOT_FOUND
                else -> DownloadResult.CONNECTION_ERROR
            }
        }
    }
}
