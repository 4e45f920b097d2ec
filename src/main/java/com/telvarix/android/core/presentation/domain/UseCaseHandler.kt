/*
 * Runs a suspending call for a use case and reports how it ended. A returned Result passes through
 * after notifySuccess. A thrown Exception is converted, sent to notifyError and returned as a
 * failure.
 */
package com.telvarix.android.core.presentation.domain

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UseCaseHandler @Inject constructor(
        private val httpErrorHandler: HttpErrorHandler,
        private val telvarixApiService: TelvarixApiService) {

    suspend fun <T> handleApiResult(useCase: UseCase, func: suspend () -> Result<T>): Result<T> {
        return try {
            // notifySuccess fires whenever func returns, even when the Result it returns is itself
            // a failure.
            func().also { telvarixApiService.notifySuccess(useCase) }
        } catch (e: Exception) {
            val error = httpErrorHandler.toError(e)
            telvarixApiService.notifyError(useCase, error)
            Result.failure(error, e)
        }
    }
}
