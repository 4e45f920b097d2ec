/*
 * Declares Retrofit calls for e-money payments, each addressed either by a transactionIdentifier
 * path segment or by a status query. The receipt call returns a Completable, so any response body
 * is dropped and only success or error reaches the caller.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.transaction.SendReceiptRequest
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.EmoneyPaymentsResponse
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.QueriedEmoneyPaymentsResponse

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Singleton

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@Singleton
interface EmoneyPaymentApi {
    /**
     * The identifier fills the path segment, and Retrofit URL-encodes it by default.
     */
    @POST("e-money/payments/{transactionIdentifier}/send_receipt")
    fun sendReceipt(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body requestBody: SendReceiptRequest
    ): Completable

    @GET("e-money/payments/{transactionIdentifier}")
    fun getPayment(
        @Path("transactionIdentifier") transactionIdentifier: String
    ): Single<EmoneyPaymentsResponse>

    /**
     * Takes the raw status string; getPaymentsWith passes a Status tag here.
     */
    @GET("e-money/payments")
    fun getPaymentsByStatus(@Query("status") status: String): Single<QueriedEmoneyPaymentsResponse>
}
