/*
 * Adds a typed wrapper that turns an EmoneyPayments.Status into its tag string and queries
 * payments by that status.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.QueriedEmoneyPaymentsResponse

import io.reactivex.Single

fun EmoneyPaymentApi.getPaymentsWith(
    status: EmoneyPayments.Status
): Single<QueriedEmoneyPaymentsResponse> {
    return getPaymentsByStatus(status.tag)
}
