/*
 * Sends a transaction receipt to an email address through TransactionApi.sendReceipt and exposes
 * the result as a Single of Result<Unit>. The shared UseCaseSingleTransformer applies
 * HttpErrorHandler and TelvarixApiService to the stream. setNotificationsEnabled only updates a
 * local flag.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.transaction.TransactionSettingsUseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.api.client.TransactionApi
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.SendReceiptRequest
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer

import io.reactivex.Single

import javax.inject.Inject

class SendTransactionReceiptUseCaseImpl @Inject constructor(
    private val transactionApiClient: TransactionApi,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService
) : TransactionSettingsUseCase {

    /**
     * Starts false and changes only through setNotificationsEnabled.
     */
    private var notificationsEnabled: Boolean = false

    override fun setNotificationsEnabled(enabled: Boolean) {
        notificationsEnabled = enabled
    }

    /**
     * The email is wrapped in a SendReceiptRequest. Once the request completes, andThen emits
     * Unit, so the Completable becomes a Single that the transformer can map to Result; a failed
     * request passes its error on instead.
     */
    override fun updateNote(
        transactionIdentifier: String,
        email: String
    ): Single<Result<Unit>> =
        transactionApiClient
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
