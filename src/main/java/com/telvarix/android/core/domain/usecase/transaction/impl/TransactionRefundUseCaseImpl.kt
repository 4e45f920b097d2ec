/*
 * Refunds a transaction through the repository and returns the caller's transaction with the
 * refund revision appended, wrapped in a Result. saveTransaction runs the suspending refund inside
 * an Rx Single when it is subscribed. RevisionAppender then maps the returned revision onto a copy
 * of the input, and UseCaseSingleTransformer turns the result into a Single of Result.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.domain.usecase.transaction.TransactionSaveUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import io.reactivex.Single
import io.reactivex.functions.Function
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle

class TransactionRefundUseCaseImpl @Inject constructor(
        private val transactionProcessRepository: TransactionProcessRepository,
        private val httpErrorHandler: HttpErrorHandler,
        private val telvarixApiService: TelvarixApiService
) : TransactionSaveUseCase {
    private var paymentMethod: PaymentMethod? = null

    override fun saveTransaction(transaction: Transaction): Single<Result<Transaction>> {
        return rxSingle {
            // Only the identifier is sent, and each subscription refunds again. Every field of the
            // returned transaction except the new revision comes from the caller's object, not
            // from a fresh fetch.
            transactionProcessRepository.refund(transaction.identifier)
        }
                .map(RevisionAppender(transaction))
                .compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))
    }

    override fun setPaymentMethod(paymentMethod: PaymentMethod?) {
        this.paymentMethod = paymentMethod
    }

    private class RevisionAppender(
            private val transaction: Transaction
    ) : Function<TransactionRevision, Transaction> {
        /**
         * toMutableList makes a new list, so the caller's transaction keeps its original
         * revisions. For example, a transaction with two revisions comes back as a copy with
         * three, the refund last. copy is shallow, so all other fields are shared with the input.
         */
        override fun apply(refundRevision: TransactionRevision): Transaction {
            return transaction.copy(
                    revisions = transaction.revisions.toMutableList().apply {
                        add(refundRevision)
                    }
            )
        }
    }
}
