/*
 * Maps a refund revision from the API, including who performed it, into the domain
 * TransactionRevision.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse

import org.joda.time.DateTime

class TransactionRefundResponse(
    val identifier: String?,
    val action: String?,
    val status: String?,
    val date: DateTime?,
    val user: UserResponse?,
    val device: DeviceResponse?
) {

    /**
     * Throws IllegalArgumentException if identifier or action is null. The actor's identifier and
     * name fall back separately: user first, then device, then an empty string. With no user and a
     * device named "Till 2", both come from the device.
     */
    fun toModel(transactionIdentifier: String) = TransactionRevision(
        requireNotNull(identifier),
        requireNotNull(action),
        date,
        transactionIdentifier,
        user?.identifier ?: device?.identifier ?: "",
        user?.fullName ?: device?.name ?: ""
    )
}
