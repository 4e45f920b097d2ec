/*
 * Describes one deposit with its Int amount and fee, status, creation flag, timestamps, period
 * bounds and business periods. The identifier, status and every DateTime are nullable; the period
 * list is not.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.deposit

import org.joda.time.DateTime

class DepositResponse(val identifier: String?,
                      val amount: Int,
                      val status: String?,
                      val wasCreatedAutomatically: Boolean,
                      val createdAt: DateTime?,
                      val updatedAt: DateTime?,
                      val periodStartedAt: DateTime?,
                      val periodEndedAt: DateTime?,
                      val depositFee: Int,
                      val depositBusinessPeriods: List<DepositBusinessPeriodResponse>)
