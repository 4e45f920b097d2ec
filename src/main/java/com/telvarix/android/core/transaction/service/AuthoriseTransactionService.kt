/*
 * Sends authorisation data for three card paths (magstripe, TC and ARQC) through separately named
 * UploadAttachmentUseCase instances and maps each result to an AuthoriseState. Each public method
 * uploads the data under the transaction's identifier, and executeAuthorisation hands the result
 * to toAuthoriseEvent. Successes are matched by the runtime subtype of the response, not by which
 * path sent it, and the transaction is copied with fields taken from that response. Failures split
 * into unaffected, affected and no-response states, and only the ARQC path asks for the
 * no-response check.
 */
package com.telvarix.android.core.transaction.service

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.authorise.AuthoriseState
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionAuthorise
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithARQC
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithMagstripe
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithTC
import com.telvarix.android.core.domain.usecase.transaction.UploadAttachmentUseCase
import com.telvarix.android.core.errorcodes.TransactionErrorCodes
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named

@UserSessionScope
class AuthoriseTransactionService @Inject constructor(
        @Named("authorise_with_arqc") private val authoriseWithArqcUseCase: UploadAttachmentUseCase,
        @Named("authorise_with_tc") private val authoriseWithTcUseCase: UploadAttachmentUseCase,
        @Named("authorise_with_magstripe") private val authoriseWithMagstripeUseCase: UploadAttachmentUseCase) {

    fun authoriseWithMagstripe(processingTransaction: Transaction, data: ByteArray): Single<AuthoriseState>
            = executeAuthorisation(processingTransaction, executor = {
        authoriseWithMagstripeUseCase.uploadAttachment(processingTransaction.identifier, data)
    })

    fun authoriseWithTc(processingTransaction: Transaction, data: ByteArray): Single<AuthoriseState>
            = executeAuthorisation(processingTransaction, executor = {
        authoriseWithTcUseCase.uploadAttachment(processingTransaction.identifier, data)
    })

    /**
     * This is the only path that passes requireHandlingNoResponse = true, so only ARQC uploads can
     * produce FailureWithoutResponse.
     */
    fun authoriseWithArqc(processingTransaction: Transaction, data: ByteArray): Single<AuthoriseState>
            = executeAuthorisation(processingTransaction, requireHandlingNoResponse = true, executor = {
        authoriseWithArqcUseCase.uploadAttachment(processingTransaction.identifier, data)
    })

    /**
     * The executor lambda builds the use-case Single and is invoked once for each call. With the
     * default false, magstripe and TC network failures fall through to AffectedCreditFailure.
     */
    private fun executeAuthorisation(
            processingTransaction: Transaction,
            requireHandlingNoResponse: Boolean = false,
            executor: () -> Single<Result<TransactionAuthorise>>): Single<AuthoriseState> {
        return executor().map { toAuthoriseEvent(processingTransaction, requireHandlingNoResponse, it) }
    }

    private fun toAuthoriseEvent(processingTransaction: Transaction, requireHandlingNoResponse: Boolean,
                                 result: Result<TransactionAuthorise>): AuthoriseState = when (result) {
        is Result.Success -> {
            // This when is used as a value and has no else branch, so the compiler requires it to
            // cover every TransactionAuthorise subtype. Adding a subtype means adding a branch
            // here.
            when (result.data) {
                is TransactionAuthoriseWithTC -> {
                    // A TC approval only refreshes updatedAt on the transaction. The raw response
                    // is passed alongside it.
                    AuthoriseState.ApprovedWithTc(withAdditionalInfo(processingTransaction, result.data), result.data)
                }
                is TransactionAuthoriseWithMagstripe -> {
                    AuthoriseState.ApprovedWithMagstripe(withMagstripeData(processingTransaction, result.data), result.data)
                }
                is TransactionAuthoriseWithARQC.Approved -> {
                    // A declined ARQC result carries only the response and no updated transaction.
                    AuthoriseState.ApprovedWithArqc(withArqcData(processingTransaction, result.data), result.data)
                }
                is TransactionAuthoriseWithARQC.Declined -> AuthoriseState.DeclinedWithArqc(result.data)
            }
        }
        is Result.Failure -> {
            // Known transaction error codes take precedence; network errors only matter when the caller asked for it
            when {
                // The first matching branch wins. An error whose code is in the list becomes
                // UnaffectedCreditFailure even if its type is "request_timeout" on the ARQC path.
                result.error.code in TransactionErrorCodes.transactionErrorCodes -> AuthoriseState.UnaffectedCreditFailure(result.error)
                // For example, a "request_timeout" error whose code is not in the list becomes
                // FailureWithoutResponse on the ARQC path, but the same error on the TC path
                // becomes AffectedCreditFailure.
                requireHandlingNoResponse && isNetworkError(result.error) -> AuthoriseState.FailureWithoutResponse(result.error)
                else -> AuthoriseState.AffectedCreditFailure(result.error)
            }
        }
    }

    // True for errors where the server response may not have been received
    private fun isNetworkError(error: Error): Boolean {
        // These are exact, case-sensitive string matches, and any other type returns false.
        return when (error.type) {
            "request_timeout" -> true
            "no_network_connection" -> true
            "request_server_error" -> true
            "ssl_handshake_failed" -> true
            else -> false
        }
    }

    /**
     * Copies card and application details from the ARQC approval into a new Transaction. Unlike
     * the magstripe and TC helpers, it leaves updatedAt as it was.
     */
    private fun withArqcData(transaction: Transaction, authorise: TransactionAuthoriseWithARQC): Transaction {
        return transaction.copy(
                cardBrand = authorise.cardBrand,
                cardSuffix = authorise.cardSuffix,
                approvalCode = authorise.approvalCode,
                cardNetworkDeviceIdentifier = authorise.cardNetworkDeviceIdentifier,
                pinVerified = authorise.pinVerified,
                applicationIdentifier = authorise.applicationIdentifier,
                applicationLabel = authorise.applicationLabel)
    }

    private fun withAdditionalInfo(transaction: Transaction, authorise: TransactionAuthoriseWithTC): Transaction {
        return transaction.copy(updatedAt = authorise.updatedAt)
    }

    /**
     * Copies the timestamp, card brand, card suffix and approval code. Every other field keeps the
     * value from the processing transaction.
     */
    private fun withMagstripeData(transaction: Transaction, authorise: TransactionAuthoriseWithMagstripe): Transaction {
        return transaction.copy(updatedAt = authorise.updatedAt,
                                cardBrand = authorise.cardBrand,
                                cardSuffix = authorise.cardSuffix,
                                approvalCode = authorise.approvalCode)
    }
}
