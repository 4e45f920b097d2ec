/*
 * Rx counterpart of the coroutine handlers, meant for Single.compose. Each success value is
 * wrapped in Result.success and reported through notifySuccess. An error is converted, reported
 * through notifyError and replaced by a failure Result, so the composed Single does not pass on
 * the upstream error.
 */
package com.telvarix.android.core.presentation.domain

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.usecase.UseCase
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Reactive transformer of the Core Usecase layer.
 */
class UseCaseSingleTransformer<T : Any>(private val useCase: UseCase,
                                        private val httpErrorHandler: HttpErrorHandler,
                                        private val telvarixApiService: TelvarixApiService) : SingleTransformer<T, Result<T>> {

    override fun apply(upstream: Single<T>): SingleSource<Result<T>> {
        return upstream
                .map { Result.success<T>(it) }
                .doOnSuccess { telvarixApiService.notifySuccess(useCase) }
                .onErrorReturn { e ->
                    val error = httpErrorHandler.toError(e)
                    telvarixApiService.notifyError(useCase, error)
                    Result.failure<T>(error, e)
                }
    }
}
