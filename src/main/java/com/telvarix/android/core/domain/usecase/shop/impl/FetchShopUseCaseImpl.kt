/*
 * Refreshes the shop through the repository when the Single is subscribed to. It then posts an
 * application event saying whether the refreshed shop has corporate settings, and passes the
 * outcome through the shared use-case transformer as a Result.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.shop.ClearShopUseCase
import com.telvarix.android.core.event.ApplicationEventService
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService
import com.telvarix.android.core.presentation.domain.UseCaseSingleTransformer
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import javax.inject.Inject

class FetchShopUseCaseImpl @Inject constructor(
    private val shopRepository: ShopRepository,
    private val httpErrorHandler: HttpErrorHandler,
    private val telvarixApiService: TelvarixApiService,
    private val applicationEventService: ApplicationEventService
) : ClearShopUseCase {

    /**
     * The repository call runs only on subscription, and a failure there skips the event step. A
     * null identifier is posted as an empty string, and the third argument is true only when both
     * settings and settings.corporate are non-null.
     */
    override fun clear(): Single<Result<Unit>> =
        rxSingle { shopRepository.refresh() }
            .flatMap { mainShopResponse ->
                Completable.fromAction {
                    applicationEventService.postCorporateSettingEvent(
                        mainShopResponse.identifier.orEmpty(),
                        null,
                        mainShopResponse.settings?.corporate != null
                    )
                }.andThen(Single.just(Unit))
            }
            .compose(UseCaseSingleTransformer(this, httpErrorHandler, telvarixApiService))

}
