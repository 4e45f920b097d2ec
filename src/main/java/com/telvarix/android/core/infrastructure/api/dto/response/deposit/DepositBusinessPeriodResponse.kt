/*
 * Gives one business period's charged, refunded and fee amounts as Int, plus a bonus-period flag.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.deposit

class DepositBusinessPeriodResponse(val charged: Int,
                                    val refunded: Int,
                                    val transactionFee: Int,
                                    val bonusPeriod: Boolean)
