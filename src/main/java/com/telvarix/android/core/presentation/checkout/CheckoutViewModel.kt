/*
 * Exposes the shop as LiveData: once observed, it waits for the first entry of the shop flow that
 * carries data, emits that shop once, and stops collecting.
 */
package com.telvarix.android.core.presentation.checkout

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData

import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase

import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import kotlinx.coroutines.flow.first

class CheckoutViewModel @AssistedInject constructor(
    loadShopUseCase: GetShopUseCase
) : ViewModel() {

    val shop: LiveData<Shop> = liveData {
        // first suspends until a match arrives and throws NoSuchElementException if the flow
        // completes without one.
        val shop = loadShopUseCase
            .observeShop()
            .first { it.dataOrNull() != null }.dataOrNull()

        shop?.let { emit(it) }
    }

    @AssistedFactory
    interface Factory {
        fun create(): CheckoutViewModel
    }
}
