/*
 * Holds the four Double totals of a balance statement; toModel passes them in declaration order to
 * the BalanceStatement constructor.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.balance

import com.telvarix.android.core.domain.model.balance.BalanceStatement

class BalanceStatementResponse(val charged: Double,
                               val refunded: Double,
                               val transactionFees: Double,
                               val depositFee: Double) {

    fun toModel() = BalanceStatement(charged, refunded, transactionFees, depositFee)

}
