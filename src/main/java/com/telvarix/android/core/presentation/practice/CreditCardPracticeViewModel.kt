/*
 * Exposes the current shop to a practice screen as LiveData, dropping every emission whose
 * dataOrNull() is null so observers only ever receive a loaded Shop.
 */
package com.telvarix.android.core.presentation.practice

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.mapNotNull

class CreditCardPracticeViewModel @AssistedInject constructor(
    loadShopUseCase: GetShopUseCase
) : ViewModel() {

    val shop: LiveData<Shop> = loadShopUseCase.observeShop().mapNotNull { it.dataOrNull() }.asLiveData()

    /**
     * Assisted factory that takes no runtime arguments; callers build the view model through
     * create().
     */
    @AssistedFactory
    interface Factory {
        fun create(): CreditCardPracticeViewModel
    }
}
