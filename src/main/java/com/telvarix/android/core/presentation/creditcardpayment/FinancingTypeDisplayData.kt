/*
 * Carries two lists of FinancingType, common and installment, grouped together for display.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.domain.model.FinancingType

data class FinancingTypeDisplayData(
    val commonFinancingTypes: List<FinancingType>,
    val installmentFinancingTypes: List<FinancingType>
)
