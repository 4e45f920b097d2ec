/*
 * Refreshes stored e-money payments either for one transaction identifier or for a status value,
 * depending on which EmoneyAction the caller passes. Both paths build a lazy Single with rxSingle.
 * The chosen Single is wrapped in UseCaseSingleTransformer with this use case's error handler and
 * API service. Callers therefore get one Single<Result<Unit>> whichever path was taken.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.usecase.transaction.EmoneyStatusUseCase
import com.telvarix.android.core.domain.usecase.transaction.EmoneyStatusUseCase.EmoneyAction
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer

import io.reactivex.Single

import javax.inject.Inject

import kotlinx.coroutines.rx2.rxSingle

class DownloadEmoneyPaymentUseCaseImpl @Inject constructor(
        private val emoneyPaymentsRepository: EmoneyPaymentsRepository,
        private val httpErrorHandler: HttpErrorHandler,
        private val telvarixApiService: TelvarixApiService
) : EmoneyStatusUseCase {

    /**
     * The when has no else branch, so a new EmoneyAction subtype will not compile until it is
     * handled here.
     */
    override fun updateStatus(input: EmoneyAction): Single<Result<Unit>> {
        val task = when(input) {
            is EmoneyAction.TransactionIdentifier -> {
                // Nothing reaches the repository at this point; the refresh starts only when the
                // composed Single is subscribed.
                rxSingle {
                    emoneyPaymentsRepository.refreshPaymentsBy(input.value)
                }
            }
            is EmoneyAction.Status -> {
                rxSingle {
                    // The status branch calls refreshPaymentsWith rather than refreshPaymentsBy,
                    // so the two actions go to different repository methods.
                    emoneyPaymentsRepository.refreshPaymentsWith(input.value)
                }
            }
        }
        return task.compose(
                UseCaseSingleTransformer(
                        useCase = this,
                        httpErrorHandler = httpErrorHandler,
                        telvarixApiService = telvarixApiService
                )
        )
    }
}
