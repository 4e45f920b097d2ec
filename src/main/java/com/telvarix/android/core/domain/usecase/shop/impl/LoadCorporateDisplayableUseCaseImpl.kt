/*
 * Injects the shop repository and the flow handler but defines no members of its own, so it
 * exposes only what ShopOptionsUseCase itself declares.
 */
package com.telvarix.android.core.domain.usecase.shop.impl

import com.telvarix.android.core.domain.model.shop.ShopRepository
import com.telvarix.android.core.domain.usecase.shop.ShopOptionsUseCase
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler
import javax.inject.Inject

class LoadCorporateDisplayableUseCaseImpl @Inject constructor(
    private val shopRepository: ShopRepository,
    private val flowUseCaseHandler: FlowUseCaseHandler
) : ShopOptionsUseCase
