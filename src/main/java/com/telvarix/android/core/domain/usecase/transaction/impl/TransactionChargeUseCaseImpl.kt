/*
 * Charges a transaction through the repository, with or without a signature image, and returns the
 * charge wrapped in a Result. createPayment records the transaction identifier and whether a
 * signature path was given, then builds a signed or unsigned request. It runs the suspending
 * repository charge inside an Rx Single and deletes the signature file once the charge succeeds.
 * Finally it composes UseCaseSingleTransformer, which turns the Single of a charge into a Single
 * of Result.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import android.content.Context
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.usecase.transaction.TransactionPaymentUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.CreditCardTransactionChargeRequest
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import com.telvarix.android.core.utils.Logger
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle

class TransactionChargeUseCaseImpl @Inject constructor(
        @ForApplication private val context: Context,
        private val transactionProcessRepository: TransactionProcessRepository,
        private val httpErrorHandler: HttpErrorHandler,
        private val telvarixApiService: TelvarixApiService
) : TransactionPaymentUseCase {
    private var shopIdentifier: String? = null
    private var transactionIdentifier: String? = null
    private var hasSignature: Boolean? = null

    override fun createPayment(
            transactionIdentifier: String,
            shopIdentifier: String,
            signaturePath: String?
    ): Single<Result<TransactionCharge>> {
        setTransactionIdentifier(transactionIdentifier)
        // Any non-null path counts as having a signature, whether or not a file exists at it.
        setHasSignature(signaturePath != null)

        // The request is built when createPayment is called, not when the returned Single is
        // subscribed, so an exception from building it is thrown to the caller rather than emitted
        // as an error.
        val request = if (signaturePath != null) {
            CreditCardTransactionChargeRequest.signed(context, signaturePath)
        } else {
            CreditCardTransactionChargeRequest.unsigned()
        }

        // Nothing runs until subscription, and each subscription charges again. The cleaner after
        // this runs only on success, so a failed charge leaves the signature file in place and its
        // error goes straight to the transformer.
        return rxSingle {
            transactionProcessRepository.charge(transactionIdentifier, request)
        }
                .flatMap(SignatureFileCleaner(signaturePath))
                .compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))
    }

    fun setHasSignature(hasSignature: Boolean?) {
        this.hasSignature = hasSignature
    }

    /**
     * Only stores the given identifier in shopIdentifier.
     */
    override fun cancelPayment(shopIdentifier: String?) {
        this.shopIdentifier = shopIdentifier
    }

    fun setTransactionIdentifier(transactionIdentifier: String?) {
        this.transactionIdentifier = transactionIdentifier
    }

    // Deletes the signature image after a successful charge, then passes the charge on.
    private class SignatureFileCleaner(private val signaturePath: String?) : Function<TransactionCharge, SingleSource<out TransactionCharge>> {
        /**
         * Wrapping the deletion in a Completable makes it run when flatMap subscribes to the inner
         * Single. A null path skips it, and a failed delete is only logged, so the same charge is
         * emitted in every case.
         */
        override fun apply(transactionCharge: TransactionCharge): SingleSource<out TransactionCharge> {
            return Completable.fromAction {
                if (signaturePath != null) {
                    val file = File(signaturePath)
                    // File.delete reports a missing or unremovable file by returning false rather
                    // than by throwing.
                    if (file.delete().not()) {
                        Logger.debug("Failed to delete file ${file.name}.")
                    }
                }
            }.andThen(Single.just(transactionCharge))
        }
    }
}
