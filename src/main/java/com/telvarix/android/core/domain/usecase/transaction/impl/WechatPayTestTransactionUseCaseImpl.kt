/*
 * Produces a test WeChat Pay transaction locally from the state's amount, with no repository or
 * server call, then wraps it with the same UseCaseSingleTransformer as the other use cases. The
 * injected HttpErrorHandler and TelvarixApiService are kept only to build that transformer.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.TestTransaction
import com.telvarix.android.core.domain.model.transaction.TestTransactionFactory
import com.telvarix.android.core.domain.model.transaction.WechatPayTransactionState
import com.telvarix.android.core.domain.usecase.transaction.WechatPayTransactionUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import io.reactivex.Single
import javax.inject.Inject

internal class WechatPayTestTransactionUseCaseImpl @Inject constructor(
    private val testTransactionFactory: TestTransactionFactory,
    httpErrorHandler: HttpErrorHandler,
    telvarixApiService: TelvarixApiService,
) : WechatPayTransactionUseCase {

    private val httpErrorHandler = httpErrorHandler
    private val telvarixApiService = telvarixApiService

    override fun executeWechatPay(state: WechatPayTransactionState): Single<Result<TestTransaction>> {
        // Single.just takes an already built value, so testTransactionFactory.create runs when
        // executeWechatPay is called, not on subscription, and an exception from it is thrown to
        // the caller rather than emitted.
        return Single.just(
            testTransactionFactory.create(
                state.amount,
                PaymentMethod.WECHAT_PAY
            )
        ).compose(
            UseCaseSingleTransformer(
                this,
                httpErrorHandler,
                telvarixApiService
            )
        )
    }

}
