package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.database.entity.LinkEntity
import com.telvarix.android.core.database.entity.TransactionEntity
import com.telvarix.android.core.database.entity.TransactionRevisionEntity
import com.telvarix.android.core.database.viewmodel.ExpandedTransactionRevisionsView
import com.telvarix.android.core.domain.model.transaction.ExpandedRevision
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.PostTransactionResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionResponse

fun TransactionResponse.toEntity(contiguous: Boolean): TransactionEntity {
    // Line item memos are joined with "、". A null memo becomes an empty slot, so memos "A", null,
    // "B" give "A、、B". The result is null when lineItems is null and "" when the list is empty.
    val getMemo = lineItems?.joinToString("、") { it.memo ?: "" }
    return TransactionEntity(
        identifier ?: "",
        latitude,
        longitude,
        cardBrand,
        cardSuffix,
        amount.toDouble(),
        numberOfInstallments,
        financingType ?: "",
        approvalCode,
        applicationIdentifier,
        applicationLabel,
        createdAt,
        updatedAt,
        contiguous,
        paymentMethod ?: "",
        getMemo,
        cardNetworkDeviceIdentifier,
        pinVerified,
        signatureReceived,
        emoneyBrand ?: ""
    )
}

/**
 * The actor prefers the user and falls back to the device, or "" when neither is present. The
 * fourth entity field is always null here.
 */
fun TransactionResponse.RevisionResponse.toRevisionEntity(transactionIdentifier: String): TransactionRevisionEntity {
    return TransactionRevisionEntity(
        identifier ?: "",
        action ?: "",
        date,
        null,
        user?.identifier ?: device?.identifier ?: "",
        user?.fullName ?: device?.name ?: "",
        transactionIdentifier
    )
}

fun TransactionResponse.LinkResponse.toLinkEntity(transactionIdentifier: String): LinkEntity {
    return LinkEntity(transactionIdentifier, rel ?: "", href ?: "")
}

/**
 * A POST response has no card or e-money fields, so those stay null. Unlike toEntity,
 * financingType and paymentMethod are stored without an "" default.
 */
fun PostTransactionResponse.toPostEntity(contiguous: Boolean): TransactionEntity {
    val getMemo = lineItems?.joinToString("、") { it.memo ?: "" }
    return TransactionEntity(
        identifier ?: "",
        latitude,
        longitude,
        null,
        null,
        amount.toDouble(),
        numberOfInstallments,
        financingType,
        null,
        null,
        null,
        createdAt,
        updatedAt,
        contiguous,
        paymentMethod,
        getMemo,
        null,
        null,
        null,
        null
    )
}

/**
 * This throws IllegalArgumentException when identifier or paymentMethod is null.
 */
fun PostTransactionResponse.postResponseToTransaction(): Transaction {
    val getMemo = lineItems?.joinToString("、") { it.memo ?: "" }
    return Transaction(
        requireNotNull(identifier),
        requireNotNull(paymentMethod),
        latitude,
        longitude,
        "",
        amount,
        createdAt,
        updatedAt,
        null,
        financingType,
        numberOfInstallments,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        getMemo
    )
}

/**
 * The stored Double amount is truncated by toInt, so 1200.9 becomes 1200. A missing location reads
 * as 0.0, which cannot be told apart from a real zero coordinate.
 */
fun TransactionEntity.entityToTransaction(): Transaction {
    return Transaction(
        identifier,
        paymentMethod ?: "",
        latitude ?: 0.0,
        longitude ?: 0.0,
        "",
        amount?.toInt() ?: 0,
        createdAt,
        updatedAt,
        emoneyBrand ?: "",
        financingType ?: "",
        numberOfInstallments,
        cardBrand,
        cardSuffix,
        approvalCode,
        cardNetworkDeviceIdentifier,
        pinVerified,
        signatureReceived,
        applicationIdentifier,
        applicationLabel,
        memo
    )
}

/**
 * This throws IllegalArgumentException when date is null. All other fields pass through unchanged.
 */
fun ExpandedTransactionRevisionsView.toRevisionModel(): ExpandedRevision {
    return ExpandedRevision(
        date = date ?: throw IllegalArgumentException("date must not be null"),
        identifier = identifier,
        transactionIdentifier = transactionIdentifier,
        action = action,
        amount = amount,
        cardBrand = cardBrand,
        paymentMethod = paymentMethod,
        financingType = financingType,
        emoneyBrand = emoneyBrand,
        numberOfInstallments = numberOfInstallments
    )
}
