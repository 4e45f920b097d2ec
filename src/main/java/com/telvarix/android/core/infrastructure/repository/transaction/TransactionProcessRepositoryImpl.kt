/*
 * Runs payment actions (authorise, charge and refund) against a remote API and mirrors each
 * successful response into local storage before returning the domain model. Each public method
 * awaits the Rx call via `await`, which suspends until a result arrives and throws on error, so
 * nothing is written locally when the request fails. Authorisation responses patch fields on the
 * stored transaction row. Charges and refunds append a revision record through the message DAO and
 * upsert the user, or else the device, through the user DAO, stamped with the shop identifier. The
 * authorise and charge methods are overloads told apart only by request type.
 */
package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.database.dao.TransactionDao
import com.telvarix.android.core.database.dao.MessageDao
import com.telvarix.android.core.database.dao.UserDao
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithARQC
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithMagstripe
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithTC
import com.telvarix.android.core.domain.model.transaction.TransactionCharge
import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.domain.model.transaction.TransactionStatus
import com.telvarix.android.core.domain.model.transaction.WeChatPayTransactionCharge
import com.telvarix.android.core.infrastructure.api.client.TransactionActionApi
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.CreditCardTransactionChargeRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAuthoriseRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.WechatPayTransactionChargeRequest
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.CreditCardTransactionChargeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithArqcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithMagstripeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithTcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionRefundResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.WechatPayTransactionChargeResponse
import javax.inject.Named
import kotlinx.coroutines.rx2.await

/**
 * `shopIdentifier` is injected by name and passed to every user or device entity this class saves,
 * and `transactionRevisionDao` stores the revision records for charges and refunds.
 */
internal class TransactionProcessRepositoryImpl(
    @Named("shopIdentifier") private val shopIdentifier: String,
    private val transactionProcessApiClient: TransactionActionApi,
    private val transactionDao: TransactionDao,
    private val transactionRevisionDao: MessageDao,
    private val userDao: UserDao
): TransactionProcessRepository {

    /**
     * The local row is patched before the model is returned, so later local reads already carry
     * the card details from this response.
     */
    override suspend fun authorise(transactionIdentifier: String, request: TransactionAuthoriseRequest.WithARQC): TransactionAuthoriseWithARQC {
        val response = transactionProcessApiClient.authoriseWithArqc(transactionIdentifier, request).await()
        updateTransaction(response, transactionIdentifier)
        return response.toModel()
    }

    /**
     * Unlike the WeChat Pay overload, this path persists the charge whatever status the response
     * holds.
     */
    override suspend fun charge(transactionIdentifier: String, request: CreditCardTransactionChargeRequest): TransactionCharge {
        val response = transactionProcessApiClient.chargeCreditCard(transactionIdentifier, request).await()
        saveCreditCardCharge(response, transactionIdentifier)
        return response.toModel(transactionIdentifier)
    }

    /**
     * A refund adds a revision record and user data but leaves the stored transaction row itself
     * untouched.
     */
    override suspend fun refund(transactionIdentifier: String): TransactionRevision {
        val response = transactionProcessApiClient.refundTransaction(transactionIdentifier).await()
        saveRefund(response, transactionIdentifier)
        return response.toModel(transactionIdentifier)
    }

    /**
     * A TC authorisation copies only `updatedAt` onto the stored row.
     */
    override suspend fun authorise(transactionIdentifier: String, request: TransactionAuthoriseRequest.WithTC): TransactionAuthoriseWithTC {
        val response = transactionProcessApiClient.authoriseWithTc(transactionIdentifier, request).await()
        updateTransaction(response, transactionIdentifier)
        return response.toModel()
    }

    override suspend fun charge(
        transactionIdentifier: String,
        request: WechatPayTransactionChargeRequest
    ): WeChatPayTransactionCharge {
        val response = transactionProcessApiClient.chargeWechatPay(transactionIdentifier, request).await()
        // Only a charged transaction is persisted locally
        return response.toModel(transactionIdentifier).also {
            // Because `also` returns its receiver, the saving step never changes the returned
            // model, and a non-CHARGED response writes nothing locally.
            if (it.status == TransactionStatus.CHARGED) saveWechatPayCharge(response, transactionIdentifier)
        }
    }

    override suspend fun authorise(transactionIdentifier: String, request: TransactionAuthoriseRequest.WithMagstripe): TransactionAuthoriseWithMagstripe {
        val response = transactionProcessApiClient.authoriseWithMagstripe(transactionIdentifier, request).await()
        updateTransaction(response, transactionIdentifier)
        return response.toModel()
    }

    /**
     * When no row exists for the identifier, the method returns without inserting one, so the
     * response's card data is then kept nowhere locally.
     */
    private suspend fun updateTransaction(response: TransactionAuthoriseWithMagstripeResponse, transactionIdentifier: String) {
        val transaction = transactionDao.getTransactionByIdentifier(transactionIdentifier) ?: return
        val updatedTransaction = transaction.copy(
            cardBrand = response.cardBrand,
            cardSuffix = response.cardSuffix,
            approvalCode = response.approvalCode,
            updatedAt = response.updatedAt
        )
        transactionDao.updateTransaction(updatedTransaction)
    }

    private suspend fun updateTransaction(response: TransactionAuthoriseWithTcResponse, transactionIdentifier: String) {
        val transaction = transactionDao.getTransactionByIdentifier(transactionIdentifier) ?: return
        val updatedTransaction = transaction.copy(
            updatedAt = response.updatedAt
        )
        transactionDao.updateTransaction(updatedTransaction)
    }

    /**
     * The ARQC overload copies the widest set of fields, adding application, device and
     * PIN-verification data to the card brand, suffix and approval code.
     */
    private suspend fun updateTransaction(response: TransactionAuthoriseWithArqcResponse, transactionIdentifier: String) {
        val transaction = transactionDao.getTransactionByIdentifier(transactionIdentifier) ?: return
        val updatedTransaction = transaction.copy(
            cardBrand = response.cardBrand,
            cardSuffix = response.cardSuffix,
            approvalCode = response.approvalCode,
            updatedAt = response.updatedAt,
            applicationIdentifier = response.applicationIdentifier,
            applicationLabel = response.applicationLabel,
            cardNetworkDeviceIdentifier = response.cardNetworkDeviceIdentifier,
            pinVerified = response.pinVerified
        )
        transactionDao.updateTransaction(updatedTransaction)
    }

    /**
     * The user or device upsert and the revision insert both run before the row lookup, so they
     * are saved even when no local transaction exists. When both `user` and `device` are null, no
     * user row is written.
     */
    private suspend fun saveCreditCardCharge(response: CreditCardTransactionChargeResponse, transactionIdentifier: String) {
        // Falls back to the device when the response carries no user
        response.user?.toEntity(shopIdentifier)?.also { userDao.updateUser(it) }
            ?: response.device?.toEntity(shopIdentifier)?.also { userDao.updateUser(it) }
        // The revision is wrapped in a one-element list because the DAO inserts messages in
        // batches.
        transactionRevisionDao.insertMessages(listOf(response.toCreditCardRecord(transactionIdentifier)))
        // Only `signatureReceived` is patched here, and a missing row ends the method silently.
        val transaction = transactionDao.getTransactionByIdentifier(transactionIdentifier) ?: return
        val updatedTransaction = transaction.copy(
            signatureReceived = response.signatureReceived
        )
        transactionDao.updateTransaction(updatedTransaction)
    }

    /**
     * The revision is inserted before the user upsert, and the stored transaction row is not
     * updated for WeChat Pay.
     */
    private suspend fun saveWechatPayCharge(response: WechatPayTransactionChargeResponse, transactionIdentifier: String) {
        transactionRevisionDao.insertMessages(listOf(response.toWeChatPayRecord(transactionIdentifier)))
        response.user?.toEntity(shopIdentifier)?.also { userDao.updateUser(it) }
            ?: response.device?.toEntity(shopIdentifier)?.also { userDao.updateUser(it) }
    }

    /**
     * The order matches the WeChat Pay save: revision record first, then user, falling back to the
     * device.
     */
    private suspend fun saveRefund(response: TransactionRefundResponse, transactionIdentifier: String) {
        transactionRevisionDao.insertMessages(listOf(response.toRefundRecord(transactionIdentifier)))
        response.user?.toEntity(shopIdentifier)?.also { userDao.updateUser(it) }
            ?: response.device?.toEntity(shopIdentifier)?.also { userDao.updateUser(it) }

    }
}
