/*
 * Maps transaction API responses and database rows to storage entities and domain models. A
 * fetched or POSTed transaction becomes a TransactionEntity. Either that entity or the POST
 * response directly can then become a Transaction. Revisions and links become child rows keyed by
 * the owning transaction identifier that the caller supplies. ARQC, TC and magstripe authorisation
 * responses become domain models, and charge and refund responses become revision rows, each
 * through a private builder behind a public extension function.
 */
package com.telvarix.android.core.infrastructure.repository.transaction
import com.telvarix.android.core.database.entity.LinkEntity
import com.telvarix.android.core.database.entity.TransactionEntity
import com.telvarix.android.core.database.entity.TransactionRevisionEntity
import com.telvarix.android.core.database.viewmodel.ExpandedTransactionRevisionsView
import com.telvarix.android.core.domain.model.transaction.ExpandedRevision
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithARQC
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithMagstripe
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithTC
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.CreditCardTransactionChargeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.PostTransactionResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithArqcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithMagstripeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithTcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionRefundResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.WechatPayTransactionChargeResponse

/**
 * Missing identifier, financingType, paymentMethod and emoneyBrand become empty strings. The
 * contiguous flag comes from the caller, not the response, and amount is widened to Double.
 */
fun TransactionResponse.toTransactionEntity(contiguous: Boolean): TransactionEntity {
    // Memos of all line items are joined with the ideographic comma, and a null memo adds an empty
    // segment: memos "A", null, "B" give "A、、B". Null lineItems gives a null memo, while an empty
    // list gives an empty string.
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
 * The revision's author is the user when present, otherwise the device. Both author identifier and
 * name fall back to an empty string. The fourth constructor slot is always null here, while the
 * named-argument record builders below leave it to the constructor default.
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

/**
 * A link row is tied to its transaction only by the identifier the caller passes. A missing rel or
 * href becomes an empty string.
 */
fun TransactionResponse.LinkResponse.toLogEntity(transactionIdentifier: String): LinkEntity {
    return LinkEntity(transactionIdentifier, rel ?: "", href ?: "")
}

/**
 * A POST response has no card or e-money fields, so those stay null. Unlike the TransactionResponse mapping,
 * financingType and paymentMethod are stored without an "" default.
 */
fun PostTransactionResponse.toTransactionEntity(contiguous: Boolean): TransactionEntity {
    // Same memo joining as the TransactionResponse mapping, including null for absent line items.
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
 * Throws IllegalArgumentException when the response lacks an identifier or payment method, where
 * the entity mapping would default them instead. The card, approval and e-money brand slots are
 * null because a POST response has no such fields. Amount is passed through without conversion.
 */
fun PostTransactionResponse.toDomain(): Transaction {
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
 * Reading back from the database, null coordinates become 0.0. Null payment method, e-money brand
 * and financing type become empty strings. The Double amount is truncated to Int, so 1234.9
 * becomes 1234 and null becomes 0. The fifth argument is always an empty string, as in the POST
 * mapping.
 */
fun TransactionEntity.toDomain(): Transaction {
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
 * Throws IllegalArgumentException with a message when the view row has no date. Every other column
 * is copied as is, nulls included.
 */
fun ExpandedTransactionRevisionsView.toExpandedRevision(): ExpandedRevision {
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

/**
 * The when has no else branch, so it compiles only while Approved and Declined cover every
 * subtype, and a new subtype needs its own branch. Both branches default the same text fields to
 * empty strings and pass the nullable ones, arpcData included, through unchanged.
 */
private fun buildArqc(response: TransactionAuthoriseWithArqcResponse): TransactionAuthoriseWithARQC {
    return when (response) {
        is TransactionAuthoriseWithArqcResponse.Approved -> {
            TransactionAuthoriseWithARQC.Approved(
                transactionIdentifier = response.identifier ?: "",
                cardBrand = response.cardBrand ?: "",
                cardSuffix = response.cardSuffix ?: "",
                approvalCode = response.approvalCode ?: "",
                applicationIdentifier = response.applicationIdentifier ?: "",
                applicationLabel = response.applicationLabel ?: "",
                cardNetworkDeviceIdentifier = response.cardNetworkDeviceIdentifier,
                pinVerified = response.pinVerified,
                updatedAt = response.updatedAt,
                arpcData = response.arpcData
            )
        }
        is TransactionAuthoriseWithArqcResponse.Declined -> {
            // A Declined response with no reason still yields a Reason whose code, title and
            // detail are all empty strings, so code reading the declined model never meets a null
            // reason.
            val reason = TransactionAuthoriseWithARQC.Reason(
                code = response.reason?.code ?: "",
                description = TransactionAuthoriseWithARQC.Description(
                    title = response.reason?.localizedDescription?.title ?: "",
                    detail = response.reason?.localizedDescription?.detail ?: ""
                )
            )
            TransactionAuthoriseWithARQC.Declined(
                transactionIdentifier = response.identifier ?: "",
                cardBrand = response.cardBrand ?: "",
                cardSuffix = response.cardSuffix ?: "",
                approvalCode = response.approvalCode ?: "",
                applicationIdentifier = response.applicationIdentifier ?: "",
                applicationLabel = response.applicationLabel ?: "",
                cardNetworkDeviceIdentifier = response.cardNetworkDeviceIdentifier,
                pinVerified = response.pinVerified,
                updatedAt = response.updatedAt,
                reason = reason,
                arpcData = response.arpcData
            )
        }
    }
}

/**
 * Keeps only the identifier, defaulted to an empty string, and updatedAt.
 */
private fun buildTc(response: TransactionAuthoriseWithTcResponse): TransactionAuthoriseWithTC {
    return TransactionAuthoriseWithTC(
        transactionIdentifier = response.identifier ?: "",
        updatedAt = response.updatedAt
    )
}

/**
 * Same defaults as the approved ARQC mapping, limited to brand, suffix and approval code.
 */
private fun buildMagstripe(response: TransactionAuthoriseWithMagstripeResponse): TransactionAuthoriseWithMagstripe {
    return TransactionAuthoriseWithMagstripe(
        transactionIdentifier = response.identifier ?: "",
        cardBrand = response.cardBrand ?: "",
        cardSuffix = response.cardSuffix ?: "",
        approvalCode = response.approvalCode ?: "",
        updatedAt = response.updatedAt
    )
}

/**
 * Charge and refund records share one shape. The author comes from the user, else the device, else
 * an empty string, and the row is tied to the transaction identifier the caller passes rather than
 * one from the response.
 */
private fun buildCreditCardRecord(response: CreditCardTransactionChargeResponse, transactionIdentifier: String): TransactionRevisionEntity {
    return TransactionRevisionEntity(
        identifier = response.identifier ?: "",
        action = response.action ?: "",
        date = response.date,
        userIdentifier = response.user?.identifier ?: response.device?.identifier ?: "",
        userName = response.user?.fullName ?: response.device?.name ?: "",
        transactionIdentifier = transactionIdentifier
    )
}

/**
 * Field for field the same as the credit card record, only the response type differs.
 */
private fun buildWechatPayRecord(response: WechatPayTransactionChargeResponse, transactionIdentifier: String): TransactionRevisionEntity {
    return TransactionRevisionEntity(
        identifier = response.identifier ?: "",
        action = response.action ?: "",
        date = response.date,
        userIdentifier = response.user?.identifier ?: response.device?.identifier ?: "",
        userName = response.user?.fullName ?: response.device?.name ?: "",
        transactionIdentifier = transactionIdentifier
    )
}

/**
 * Refunds are stored as revision rows with the same author fallback as the charge records.
 */
private fun buildRefundRecord(response: TransactionRefundResponse, transactionIdentifier: String): TransactionRevisionEntity {
    return TransactionRevisionEntity(
        identifier = response.identifier ?: "",
        action = response.action ?: "",
        date = response.date,
        userIdentifier = response.user?.identifier ?: response.device?.identifier ?: "",
        userName = response.user?.fullName ?: response.device?.name ?: "",
        transactionIdentifier = transactionIdentifier
    )
}

/**
 * Each public toModel and to-record extension only delegates to its private builder, so every
 * mapping rule for a response type lives in that one builder.
 */
fun TransactionAuthoriseWithArqcResponse.toModel(): TransactionAuthoriseWithARQC {
    return buildArqc(this)
}

fun TransactionAuthoriseWithTcResponse.toModel(): TransactionAuthoriseWithTC {
    return buildTc(this)
}

fun TransactionAuthoriseWithMagstripeResponse.toModel(): TransactionAuthoriseWithMagstripe {
    return buildMagstripe(this)
}

fun CreditCardTransactionChargeResponse.toCreditCardRecord(transactionIdentifier: String): TransactionRevisionEntity {
    return buildCreditCardRecord(this, transactionIdentifier)
}

fun WechatPayTransactionChargeResponse.toWeChatPayRecord(transactionIdentifier: String): TransactionRevisionEntity {
    return buildWechatPayRecord(this, transactionIdentifier)
}

fun TransactionRefundResponse.toRefundRecord(transactionIdentifier: String): TransactionRevisionEntity {
    return buildRefundRecord(this, transactionIdentifier)
}
