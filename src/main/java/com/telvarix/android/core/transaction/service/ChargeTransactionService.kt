/*
 * Submits the payment for a transaction, optionally after saving a signature bitmap, and maps the
 * outcome to a TransactionProcessEvent. Both entry points first call cancelPayment with the
 * connected EMV terminal's model, then call createPayment with the injected shop identifier. The
 * signature path stores the bitmap first and passes the stored path into createPayment. A failure
 * on the signature path is Recoverable unless its error type marks the charge outcome as unknown,
 * while a failure without a signature is always Unrecoverable.
 */
package com.telvarix.android.core.transaction.service

import android.graphics.Bitmap
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.authorise.TransactionProcessEvent
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.usecase.transaction.TransactionPaymentUseCase
import com.telvarix.android.core.service.TelvarixBluetoothService
import com.telvarix.android.core.transaction.signature.SignatureOperation
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named
import retrofit2.HttpException

@UserSessionScope
class ChargeTransactionService @Inject constructor(
        @Named("shopIdentifier") private val shopIdentifier : String,
        private val transactionChargeUseCase : TransactionPaymentUseCase,
        private val signatureOperation : SignatureOperation) {

    fun chargeWithSignature(processingTransaction: Transaction, signature : Bitmap): Single<TransactionProcessEvent> {
        // The charge is created inside flatMap, so it only starts once the signature path is
        // emitted. If storing fails, the Single ends with that error and toChargeEvent is never
        // reached.
        val saveSignature = signatureOperation.storeSignatureAsync(signature, processingTransaction.identifier)
        val chargeTransaction = { signaturePath: String ->
            transactionChargeUseCase.createPayment(processingTransaction.identifier, shopIdentifier, signaturePath)
        }
        // This runs when the method is called, before the signature is stored or the charge is
        // created. The model is null when no EMV terminal is connected.
        transactionChargeUseCase.cancelPayment(getConnectedTerminalModel())
        return saveSignature
                .flatMap { path -> chargeTransaction(path) }
                .map { toChargeEvent(it, processingTransaction, true) }
    }

    fun charge(processingTransaction: Transaction): Single<TransactionProcessEvent> {
        transactionChargeUseCase.cancelPayment(getConnectedTerminalModel())
        // Passing a null signature path creates the payment without a signature.
        return transactionChargeUseCase.createPayment(processingTransaction.identifier, shopIdentifier, null)
                .map { toChargeEvent(it, processingTransaction, false) }
    }

    private fun toChargeEvent(result: Result<TransactionCharge>, processingTransaction: Transaction,
                              withSignature: Boolean): TransactionProcessEvent = when (result) {
        is Result.Success -> TransactionProcessEvent.Success(withChargeResult(processingTransaction,
                                                                              result.data))
        is Result.Failure -> {
            // The status code is -1 when the failure did not come from an HTTP response.
            val statusCode = if (result.throwable is HttpException) result.throwable.code() else -1
            // For example, a 500 HttpException with type "request_server_error" becomes
            // Recoverable with status 500 on the signature path, but the same failure from
            // charge() is Unrecoverable.
            if (withSignature && isSignatureRetryable(result)) {
                TransactionProcessEvent.Failure.Recoverable(processingTransaction, statusCode, result.error)
            } else {
                TransactionProcessEvent.Failure.Unrecoverable(statusCode, result.error)
            }
        }
    }

    // Errors where the charge outcome is unknown are not retryable
    private fun isSignatureRetryable(failureResult: Result.Failure<TransactionCharge>): Boolean {
        // Types are matched as exact strings. Any type not listed here, including new ones, counts
        // as retryable.
        return when (failureResult.error.type) {
            "request_timeout" -> false
            "request_response_parse_error" -> false
            "unknown_request_error" -> false
            else -> true
        }
    }

    /**
     * Reads the terminal from a static accessor on the Bluetooth service and yields null when none
     * is connected.
     */
    private fun getConnectedTerminalModel(): String? = TelvarixBluetoothService.getConnectedEmvTerminal()?.terminalModel

    /**
     * A null charge status becomes an empty string. The revisions list is replaced by zero or one
     * element, so any earlier revisions on the transaction are dropped.
     */
    private fun withChargeResult(transaction: Transaction, charge: TransactionCharge): Transaction
        = transaction.copy(status = charge.status ?: "",
                           signatureReceived = charge.signatureReceived,
                           revisions = listOfNotNull(charge.chargeRevision))
}
