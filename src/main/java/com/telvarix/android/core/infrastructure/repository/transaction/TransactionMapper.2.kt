package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.database.entity.TransactionRevisionEntity
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithARQC
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithMagstripe
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithTC
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.CreditCardTransactionChargeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithArqcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithMagstripeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithTcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionRefundResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.WechatPayTransactionChargeResponse

/**
 * Maps an ARQC response to the domain model. Each nullable string falls back to "" so the domain
 * fields are never null. Card network device identifier, PIN flag, update time and ARPC data are
 * passed through unchanged.
 */
private fun buildArqc(response: TransactionAuthoriseWithArqcResponse): TransactionAuthoriseWithARQC {
    // This when is an expression with no else branch, so the compiler requires these two branches
    // to cover every response subtype. A new subtype needs its own branch here.
    return when (response) {
        is TransactionAuthoriseWithArqcResponse.Approved -> {
            TransactionAuthoriseWithARQC.Approved(
                identifier = response.identifier ?: "",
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
            // A declined response with no reason still gets a Reason whose code, title and detail
            // are all "", never a null reason.
            val reason = TransactionAuthoriseWithARQC.Reason(
                code = response.reason?.code ?: "",
                localizedDescription = TransactionAuthoriseWithARQC.Description(
                    title = response.reason?.localizedDescription?.title ?: "",
                    detail = response.reason?.localizedDescription?.detail ?: ""
                )
            )
            // Same field mapping as Approved plus the reason, so keep the two branches in step
            // when adding fields.
            TransactionAuthoriseWithARQC.Declined(
                identifier = response.identifier ?: "",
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
 * The TC result keeps only the identifier and the update time.
 */
private fun buildTc(response: TransactionAuthoriseWithTcResponse): TransactionAuthoriseWithTC {
    return TransactionAuthoriseWithTC(
        identifier = response.identifier ?: "",
        updatedAt = response.updatedAt
    )
}

private fun buildMagstripe(response: TransactionAuthoriseWithMagstripeResponse): TransactionAuthoriseWithMagstripe {
    return TransactionAuthoriseWithMagstripe(
        identifier = response.identifier ?: "",
        cardBrand = response.cardBrand ?: "",
        cardSuffix = response.cardSuffix ?: "",
        approvalCode = response.approvalCode ?: "",
        updatedAt = response.updatedAt
    )
}

/**
 * User fields prefer the user, then the device, then "". Each field falls back on its own, so a
 * user with an identifier but no full name gets the user's identifier paired with the device name.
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
 * Same mapping as the credit card record. The caller-supplied transactionIdentifier links this
 * revision to its transaction.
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
 * Refund revisions use the same user-then-device fallback as charges.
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
 * Public entry points, each delegating to the private builder above.
 */
fun TransactionAuthoriseWithArqcResponse.toArqc(): TransactionAuthoriseWithARQC {
    return buildArqc(this)
}

fun TransactionAuthoriseWithTcResponse.toTc(): TransactionAuthoriseWithTC {
    return buildTc(this)
}

fun TransactionAuthoriseWithMagstripeResponse.toMagstripe(): TransactionAuthoriseWithMagstripe {
    return buildMagstripe(this)
}

fun CreditCardTransactionChargeResponse.toCreditCardRecord(transactionIdentifier: String): TransactionRevisionEntity {
    return buildCreditCardRecord(this, transactionIdentifier)
}

fun WechatPayTransactionChargeResponse.toWechatPayRecord(transactionIdentifier: String): TransactionRevisionEntity {
    return buildWechatPayRecord(this, transactionIdentifier)
}

fun TransactionRefundResponse.toRefundRecord(transactionIdentifier: String): TransactionRevisionEntity {
    return buildRefundRecord(this, transactionIdentifier)
}
