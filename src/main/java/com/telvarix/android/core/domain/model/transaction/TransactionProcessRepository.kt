package com.telvarix.android.core.domain.model.transaction

import com.telvarix.android.core.infrastructure.api.dto.request.transaction.CreditCardTransactionChargeRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAuthoriseRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.WechatPayTransactionChargeRequest

/**
 * Each authorise overload returns the result type that matches its request subtype: WithTC gives
 * TransactionAuthoriseWithTC, WithARQC gives TransactionAuthoriseWithARQC, WithMagstripe gives
 * TransactionAuthoriseWithMagstripe. The charge overloads likewise select a result by request
 * type: WeChat Pay gives WeChatPayTransactionCharge, credit card gives TransactionCharge. All
 * calls suspend, so callers need a coroutine.
 */
interface TransactionProcessRepository {

    /**
     * Authorise a transaction
     * @param transactionIdentifier Identifier of transaction
     * @param request Authorise request body
     */
    suspend fun authorise(transactionIdentifier: String, request: TransactionAuthoriseRequest.WithTC): TransactionAuthoriseWithTC

    /**
     * Authorise a transaction
     * @param transactionIdentifier Identifier of transaction
     * @param request Authorise request body
     */
    suspend fun authorise(transactionIdentifier: String, request: TransactionAuthoriseRequest.WithARQC): TransactionAuthoriseWithARQC

    /**
     * Authorise a transaction
     * @param transactionIdentifier Identifier of transaction
     * @param request Authorise request body
     */
    suspend fun authorise(transactionIdentifier: String, request: TransactionAuthoriseRequest.WithMagstripe): TransactionAuthoriseWithMagstripe

    /**
     * Charge a transaction by WeChat Pay.
     * @param transactionIdentifier Identifier of the transaction.
     * @param request WeChat pay transaction charge request body
     */
    suspend fun charge(transactionIdentifier: String, request: WechatPayTransactionChargeRequest): WeChatPayTransactionCharge

    /**
     * Charge a transaction by credit card.
     * @param transactionIdentifier Identifier of the transaction.
     * @param request Credit card transaction charge request body
     */
    suspend fun charge(transactionIdentifier: String, request: CreditCardTransactionChargeRequest): TransactionCharge

    /**
     * Refund a transaction
     * @param transactionIdentifier Identifier of the transaction.
     */
    suspend fun refund(transactionIdentifier: String): TransactionRevision
}
