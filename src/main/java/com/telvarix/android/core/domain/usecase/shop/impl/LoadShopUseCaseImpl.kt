/*
 * Exposes the shop named by an injected identifier as a Flow of Results. The repository does the
 * loading, and the flow handler is left to turn its output into Result values.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import javax.inject.Named

internal class LoadShopUseCaseImpl @Inject constructor(
    @Named("shopIdentifier") private val shopIdentifier: String,
    private val shopRepository: ShopRepository,
    private val flowUseCaseHandler: FlowUseCaseHandler
) : GetShopUseCase {
    /**
     * Every call uses the same identifier bound under the name shopIdentifier. The handler
     * receives the repository call as a lambda, not its result.
     */
    override fun observeShop(): Flow<Result<Shop>> =
        flowUseCaseHandler.handleFlow { shopRepository.loadShop(shopIdentifier) }

}
