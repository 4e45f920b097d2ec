package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionByTerminalUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.LineItemRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.PostTransactionRequest
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import io.reactivex.Single
import javax.inject.Inject
import kotlinx.coroutines.rx2.rxSingle

/**
 * Creates a WeChat Pay transaction through the repository, stored as contiguous
 * (isContiguous = true).
 */
internal class WechatPayCreateTransactionUseCaseImpl @Inject constructor(
    private val transactionRepository: TransactionRepository,
    httpErrorHandler: HttpErrorHandler,
    telvarixApiService: TelvarixApiService
) : CreateTransactionByTerminalUseCase {

    private val httpErrorHandler = httpErrorHandler
    private val telvarixApiService = telvarixApiService

    override fun createTransaction(
        amount: Int,
        memo: String?,
        location: Location
    ): Single<Result<Transaction>> {
        // The body is built eagerly, when createTransaction is called. The whole amount becomes
        // one line item with quantity 1.0, so the total equals amount (500 × 1.0 = 500), and memo
        // (empty when null) becomes the item memo. Missing coordinates stay null, and present ones are narrowed to
        // Float.
        val body = PostTransactionRequest(
            paymentMethod = PaymentMethod.WECHAT_PAY.tag,
            lineItems = listOf(
                LineItemRequest(
                    unitPrice = amount.toDouble(),
                    quantity = 1.0,
                    memo = memo.orEmpty()
                )
            ),
            longitude = location.longitude?.toFloat(),
            latitude = location.latitude?.toFloat()
        )

        // rxSingle runs the suspending create only on subscription, and again for each subscriber.
        // Its result and errors go through UseCaseSingleTransformer.
        return rxSingle {
            transactionRepository.create(body, isContiguous = true)
        }.compose(
            UseCaseSingleTransformer(
                this,
                httpErrorHandler,
                telvarixApiService
            )
        )
    }

}
