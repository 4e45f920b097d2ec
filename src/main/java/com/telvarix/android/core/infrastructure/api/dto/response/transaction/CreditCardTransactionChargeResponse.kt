/*
 * Turns a credit card charge response into the domain TransactionCharge and builds its
 * TransactionRevision from the same response. toModel is the entry point and calls
 * toRevisionModel, passing on the transaction identifier given by the caller.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import org.joda.time.DateTime

data class CreditCardTransactionChargeResponse(
    override val status: String?,
    val identifier: String?,
    val action: String?,
    val date: DateTime?,
    val user: UserResponse?,
    val device: DeviceResponse?,
    val signatureReceived: Boolean
) : TransactionChargeResponse() {

    /**
     * The charge takes the caller's transactionIdentifier, while this response's own identifier
     * becomes the revision's identifier.
     */
    fun toModel(transactionIdentifier: String): TransactionCharge {
        return TransactionCharge(
            identifier = transactionIdentifier,
            status = status,
            signatureReceived = signatureReceived,
            chargeRevision = toRevisionModel(transactionIdentifier)
        )
    }

    private fun toRevisionModel(transactionIdentifier: String): TransactionRevision {
        // Falls back to the device when the charge was not made by a user
        val userIdentifier = user?.identifier ?: device?.identifier
        // The name falls back on its own, so a user with a null fullName gets the device name
        // while keeping the user's identifier.
        val userFullName = user?.fullName ?: device?.name

        // Missing strings become empty through orEmpty; only date stays nullable.
        return TransactionRevision(
            identifier = this.identifier.orEmpty(),
            action = this.action.orEmpty(),
            date = this.date,
            transactionIdentifier = transactionIdentifier,
            userIdentifier = userIdentifier.orEmpty(),
            userName = userFullName.orEmpty()
        )
    }

}
