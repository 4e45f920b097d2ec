/*
 * Converts a WeChat Pay charge result into the domain charge, with the transaction identifier
 * supplied by the caller. The revision part is optional: it is built only when enough revision
 * data is present, and is null otherwise.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.domain.model.transaction.WeChatPayTransactionCharge
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import org.joda.time.DateTime

class WechatPayTransactionChargeResponse(
    override val status: String,
    val identifier: String?,
    val action: String?,
    val date: DateTime?,
    val user: UserResponse?,
    val device: DeviceResponse?
) : TransactionChargeResponse() {

    /**
     * A status that parse cannot map is treated as FAILED.
     */
    fun toModel(transactionIdentifier: String) = WeChatPayTransactionCharge(
        identifier = transactionIdentifier,
        status = TransactionStatus.parse(status) ?: TransactionStatus.FAILED,
        chargeRevision = toRevisionModel(transactionIdentifier)
    )

    /**
     * Returns null unless identifier, action and date are all present and at least one of user or
     * device is present. The user's identifier and name take precedence over the device's, falling
     * back to "".
     */
    private fun toRevisionModel(transactionIdentifier: String): TransactionRevision? {
        if (identifier == null || action == null || date == null || (user == null && device == null)) {
            return null
        }

        return TransactionRevision(
            identifier = identifier,
            action = action,
            date = date,
            transactionIdentifier = transactionIdentifier,
            userIdentifier = user?.identifier ?: device?.identifier.orEmpty(),
            userName = user?.fullName ?: device?.name.orEmpty()
        )
    }
}
