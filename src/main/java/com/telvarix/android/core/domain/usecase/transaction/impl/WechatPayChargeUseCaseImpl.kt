/*
 * Charges a transaction using a request built from an authorisation code and returns the result as
 * a WeChatPayTransactionCharge inside a Result. lookup builds the request and runs the suspending
 * repository charge inside an Rx Single. It then composes UseCaseSingleTransformer to wrap the
 * result.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.model.transaction.WeChatPayTransactionCharge
import com.telvarix.android.core.domain.usecase.transaction.TransactionLookupUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.WechatPayTransactionChargeRequest
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle

class WechatPayChargeUseCaseImpl @Inject constructor(
        private val transactionProcessRepository: TransactionProcessRepository,
        private val httpErrorHandler: HttpErrorHandler,
        private val telvarixApiService: TelvarixApiService
) : TransactionLookupUseCase {

    override fun lookup(transactionIdentifier: String, authoriseCode: String): Single<Result<WeChatPayTransactionCharge>> {
        // The request is built when lookup is called, so an exception from create is thrown to the
        // caller rather than emitted by the Single.
        val request = WechatPayTransactionChargeRequest.create(authoriseCode)

        // The charge runs only on subscription and again on each new subscription. An exception it
        // throws becomes the Single's error, which the transformer then receives.
        return rxSingle {
            transactionProcessRepository.charge(transactionIdentifier, request)
        }
                .compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))
    }
}
