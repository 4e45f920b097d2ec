/*
 * Orders financing types by ascending installment count, throwing IllegalArgumentException when
 * either count is null.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import com.telvarix.android.core.domain.model.FinancingType

internal object InstallmentCountComparator : Comparator<FinancingType> {

    override fun compare(o1: FinancingType, o2: FinancingType): Int =
        requireNotNull(o1.installmentCount).compareTo(requireNotNull(o2.installmentCount))
}
