/*
 * Holds a single eligibility flag; toModel wraps it in a DepositEligible domain object.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.deposit

import com.telvarix.android.core.domain.model.deposit.DepositEligible

data class DepositEligibleResponse(val eligible: Boolean) {

    fun toModel() = DepositEligible(eligible)

}
