/*
 * Maps a single transaction from the API response into the domain Transaction, along with its
 * nested revisions and links. toModel is the entry point. It fills most absent text fields with
 * empty strings and passes the card fields through as nullable. Each revision gets the parent
 * transaction's identifier, so revisions stay tied to their transaction after conversion. Links
 * are not converted here; LinkResponse.toModel takes the transaction identifier from its caller.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.telvarix.android.core.domain.model.transaction.Link
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import org.joda.time.DateTime

class TransactionResponse(
    val identifier: String?,
    val paymentMethod: String?,
    val status: String?,
    val latitude: Double,
    val longitude: Double,
    val amount: Int,
    val createdAt: DateTime?,
    val updatedAt: DateTime?,
    val emoneyBrand: String?,
    val financingType: String?,
    val numberOfInstallments: Int,
    val cardBrand: String?,
    val cardSuffix: String?,
    val approvalCode: String?,
    val cardNetworkDeviceIdentifier: String?,
    val pinVerified: Boolean,
    val signatureReceived: Boolean,
    val applicationIdentifier: String?,
    val applicationLabel: String?,
    val lineItems: List<LineItemResponse>?,
    val revisions: List<RevisionResponse>?,
    val links: List<LinkResponse>?
) {

    /**
     * Throws IllegalArgumentException when identifier is null, so a transaction without an id
     * never becomes a model. Line-item memos are joined with "、", and a null memo gives an empty
     * segment, so memos "A", null, "B" give "A、、B". A null lineItems list gives a null memo, while
     * an empty list gives "". A null revisions list gives an empty list.
     */
    fun toModel() = Transaction(
        identifier = requireNotNull(identifier),
        paymentMethod = paymentMethod.orEmpty(),
        latitude = latitude,
        longitude = longitude,
        status = status.orEmpty(),
        amount = amount,
        createdAt = createdAt,
        updatedAt = updatedAt,
        emoneyBrand = emoneyBrand.orEmpty(),
        financingType = financingType.orEmpty(),
        numberOfInstallments = numberOfInstallments,
        cardBrand = cardBrand,
        cardSuffix = cardSuffix,
        approvalCode = approvalCode,
        cardNetworkDeviceIdentifier = cardNetworkDeviceIdentifier,
        pinVerified = pinVerified,
        signatureReceived = signatureReceived,
        applicationIdentifier = applicationIdentifier,
        applicationLabel = applicationLabel,
        memo = lineItems?.joinToString("、") { it.memo.orEmpty() },
        revisions = revisions
            ?.map { it.toModel(identifier) }
            .orEmpty()
    )

    /**
     * One revision entry, recorded against either a user or a device.
     */
    class RevisionResponse(
        val identifier: String?,
        val action: String?,
        val date: DateTime?,
        val user: UserResponse?,
        val device: DeviceResponse?
    ) {
        // The user's identifier and fullName win when they are non-null; otherwise the device's
        // identifier and name are used, or "" if neither is present. A revision with only a device
        // named "X" gets userName "X".
        fun toModel(transactionIdentifier: String) = TransactionRevision(
            identifier = identifier.orEmpty(),
            action = action.orEmpty(),
            date = date,
            transactionIdentifier = transactionIdentifier,
            userIdentifier = user?.identifier ?: device?.identifier.orEmpty(),
            userName = user?.fullName ?: device?.name.orEmpty()
        )
    }

    class LineItemResponse(
        val identifier: String?,
        val unitPrice: Int,
        val quantity: Int,
        val memo: String?
    )

    class LinkResponse(
        val rel: String?,
        val href: String?
    ) {
        /**
         * Missing rel or href become "".
         */
        fun toModel(transactionIdentifier: String) = Link(
            rel = rel.orEmpty(),
            href = href.orEmpty(),
            transactionIdentifier = transactionIdentifier
        )
    }

}
