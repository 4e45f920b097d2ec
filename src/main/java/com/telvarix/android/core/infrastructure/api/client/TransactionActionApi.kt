/*
 * Declares Retrofit POST calls that act on one existing transaction, each addressed by the
 * transactionIdentifier path segment. Abort and fail return Completables, so only success or error
 * reaches the caller, while the rest return a Single with a decoded response. Three methods share
 * the authorise endpoint and two share charge. The body type chosen decides which payload is sent
 * and which response type the reply is decoded into, so the caller must pick the method that
 * matches the card data it holds.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.transaction.CreditCardTransactionChargeRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAbortRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionAuthoriseRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionFailRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.WechatPayTransactionChargeRequest
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.CreditCardTransactionChargeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithArqcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithMagstripeResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionAuthoriseWithTcResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionRefundResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.WechatPayTransactionChargeResponse

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Singleton

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

@Singleton
interface TransactionActionApi {
    @POST("transactions/{transactionIdentifier}/abort")
    fun abortTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: TransactionAbortRequest
    ): Completable

    @POST("transactions/{transactionIdentifier}/fail")
    fun failTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: TransactionFailRequest
    ): Completable

    /**
     * Refund sends no body, so only the identifier in the path selects what is refunded.
     */
    @POST("transactions/{transactionIdentifier}/refund")
    fun refundTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String
    ): Single<TransactionRefundResponse>

    @POST("transactions/{transactionIdentifier}/charge")
    fun chargeCreditCard(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: CreditCardTransactionChargeRequest
    ): Single<CreditCardTransactionChargeResponse>

    /**
     * Same endpoint as authoriseWithMagstripe and authoriseWithTc. Retrofit allows duplicate paths
     * across methods, and only the WithARQC body variant and the response type set this call
     * apart.
     */
    @POST("transactions/{transactionIdentifier}/authorise")
    fun authoriseWithArqc(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: TransactionAuthoriseRequest.WithARQC
    ): Single<TransactionAuthoriseWithArqcResponse>

    @POST("transactions/{transactionIdentifier}/authorise")
    fun authoriseWithMagstripe(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: TransactionAuthoriseRequest.WithMagstripe
    ): Single<TransactionAuthoriseWithMagstripeResponse>

    @POST("transactions/{transactionIdentifier}/authorise")
    fun authoriseWithTc(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: TransactionAuthoriseRequest.WithTC
    ): Single<TransactionAuthoriseWithTcResponse>

    /**
     * Shares the charge endpoint with chargeCreditCard, and only the body and response types
     * differ. A WeChat Pay charge must therefore go through this method to be decoded into its
     * matching response.
     */
    @POST("transactions/{transactionIdentifier}/charge")
    fun chargeWechatPay(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body body: WechatPayTransactionChargeRequest
    ): Single<WechatPayTransactionChargeResponse>
}
