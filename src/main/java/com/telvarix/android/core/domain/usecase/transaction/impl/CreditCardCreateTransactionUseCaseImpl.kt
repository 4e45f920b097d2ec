/*
 * Turns a location, a list of line items and a financing choice into a credit-card transaction
 * request and submits it through the transaction repository. The request is built eagerly when
 * create is called. The repository call is wrapped in rxSingle, so it runs only once the returned
 * Single is subscribed. That Single then passes through UseCaseSingleTransformer together with the
 * error handler and API service this class holds.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.api.`object`.TransientLineItem
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.Location
import com.telvarix.android.core.domain.model.PaymentMethod
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.LineItemRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.PostTransactionRequest
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer

import io.reactivex.Single

import javax.inject.Inject

import kotlinx.coroutines.rx2.rxSingle

class CreditCardCreateTransactionUseCaseImpl @Inject constructor(
        private val transactionRepository: TransactionRepository,
        private val httpErrorHandler: HttpErrorHandler,
        private val telvarixApiService: TelvarixApiService
) : CreateTransactionUseCase {

    override fun create(
            location: Location,
            lineItems: List<TransientLineItem>,
            financingType: FinancingType,
            isContiguous: Boolean
    ): Single<Result<Transaction>> {
        // The payment method is always the credit-card tag, whatever financing type is passed in.
        val paymentMethod = PaymentMethod.CREDIT_CARD.tag
        val paymentItems = lineItems.map { LineItemRequest(it.unitPrice, it.quantity, it.memo) }
        // Coordinates are converted to Float through safe calls, so a location without a latitude
        // or longitude sends null instead of throwing.
        val latitude = location.latitude?.toFloat()
        val longitude = location.longitude?.toFloat()
        val installmentCount = financingType.installmentCount
        val request = PostTransactionRequest(paymentMethod, paymentItems, latitude, longitude, installmentCount, financingType.type)
        // Each subscription starts a new coroutine, so subscribing twice submits the same request
        // twice.
        return rxSingle {
            transactionRepository.create(request, isContiguous)
        }.compose(UseCaseSingleTransformer(
                useCase = this,
                httpErrorHandler = httpErrorHandler,
                telvarixApiService = telvarixApiService
        ))
    }
}
