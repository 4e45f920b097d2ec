/*
 * Turns the shop stream from the use case into display data for the financing type screen. Results
 * are unwrapped with dataOrNull, and results without data are dropped, so observers see only real
 * shops. One LiveData feeds both the exposed shop and displayData. Each emission rebuilds two
 * lists: the fixed common types the shop allows, in listed order, and the remaining installment
 * types sorted by count.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.dataOrNull
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.mapNotNull

class FinancingTypeSelectionViewModel @AssistedInject constructor(
    loadShopUseCase: GetShopUseCase
) : ViewModel() {


    @AssistedFactory
    interface Factory {
        fun create(): FinancingTypeSelectionViewModel
    }

    private val shopLiveData: LiveData<Shop> = loadShopUseCase.observeShop().mapNotNull { it.dataOrNull() }.asLiveData()

    val displayData: LiveData<FinancingTypeDisplayData> = MediatorLiveData<FinancingTypeDisplayData>().apply {
        addSource(shopLiveData) { shop ->
            value = shop.toDisplayData()
        }
    }

    val shop: LiveData<Shop> = shopLiveData

    private fun Shop.toDisplayData() = FinancingTypeDisplayData(
        commonFinancingTypesAllowed, installmentFinancingTypesAllowed
    )

    /**
     * Subtracting the common types keeps one and two installments out of the second group. Sorting
     * throws if any remaining type has no installment count.
     */
    private val Shop.installmentFinancingTypesAllowed: List<FinancingType>
        get() = financingTypesAllowedSet.filter { it.type == "installments" }
            .minus(commonFinancingTypes)
            .sortedWith(InstallmentCountComparator)

    private val Shop.commonFinancingTypesAllowed: List<FinancingType>
        get() = financingTypesAllowedSet.let { allowed ->
            commonFinancingTypes.filter(allowed::contains)
        }

    companion object {
        private val commonFinancingTypes: List<FinancingType> = listOf(
            FinancingType.ONE_INSTALLMENT,
            FinancingType.TWO_INSTALLMENTS,
            FinancingType.REVOLVING,
            FinancingType.BONUS
        )
    }
}
