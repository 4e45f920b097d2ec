/*
 * Emails a receipt for an e-money payment. updateNote sends the address in a SendReceiptRequest
 * through EmoneyPaymentApi, and UseCaseSingleTransformer, built from this use case,
 * HttpErrorHandler and TelvarixApiService, turns the outcome into a Single of Result<Unit>.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.transaction.TransactionSettingsUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.client.EmoneyPaymentApi
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.SendReceiptRequest
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer

import io.reactivex.Single

import javax.inject.Inject

class SendEmoneyReceiptUseCaseImpl @Inject constructor(
    private val emoneyApiClient: EmoneyPaymentApi,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService
) : TransactionSettingsUseCase {

    /**
     * Holds the flag last passed to setNotificationsEnabled; it stays false until that method is
     * first called.
     */
    private var notificationsEnabled: Boolean = false

    override fun setNotificationsEnabled(enabled: Boolean) {
        notificationsEnabled = enabled
    }

    /**
     * andThen(Single.just(Unit)) turns the Completable returned by sendReceipt into a Single. The
     * call's completion becomes one Unit value for the transformer, and an error skips the Unit
     * and travels on as an error.
     */
    override fun updateNote(
        transactionIdentifier: String,
        email: String
    ): Single<Result<Unit>> =
        emoneyApiClient
            .sendReceipt(transactionIdentifier, SendReceiptRequest(email))
            .andThen(Single.just(Unit))
            .compose(
                UseCaseSingleTransformer(
                    useCase = this,
                    httpErrorHandler = httpErrorHandler,
                    telvarixApiService = telvarixApiService
                )
            )
}
