/*
 * Declares an observable shop source: a coroutine Flow that can emit Result-wrapped Shop values
 * over time.
 */
package com.telvarix.android.core.domain.usecase.shop

import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.usecase.UseCase
import kotlinx.coroutines.flow.Flow

interface GetShopUseCase : UseCase {

    fun observeShop(): Flow<Result<Shop>>

}
