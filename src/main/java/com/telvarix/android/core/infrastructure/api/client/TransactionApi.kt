/*
 * Declares Retrofit calls that create, decide, fetch and page through transactions, and one that
 * sends a receipt for a transaction.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.transaction.PostTransactionRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.SendReceiptRequest
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.TransactionDecideRequest
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.PostTransactionResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionDecideResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionsResponse

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Singleton

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

@Singleton
interface TransactionApi {
    /**
     * Returns a Completable, so any response body is dropped and the caller sees only success or
     * error.
     */
    @POST("transactions/{transactionIdentifier}/send_receipt")
    fun sendReceipt(
        @Path("transactionIdentifier") transactionIdentifier: String,
        @Body sendReceiptRequest: SendReceiptRequest
    ): Completable

    @POST("transactions")
    fun postTransaction(@Body body: PostTransactionRequest): Single<PostTransactionResponse>

    @POST("transactions/decide")
    fun decideTransaction(@Body body: TransactionDecideRequest): Single<TransactionDecideResponse>

    /**
     * Fetches a single transaction; getTransactions below lists them.
     */
    @GET("transactions/{transactionIdentifier}")
    fun getTransaction(
        @Path("transactionIdentifier") transactionIdentifier: String
    ): Single<TransactionResponse>

    /**
     * Kotlin defaults let callers pass only updatedSince. The remaining parameters then ask for
     * page 1 at 100 per page, sorted by updated_at ascending, so a caller that wants the next 100
     * must raise page itself, for example page=2.
     */
    @GET("transactions")
    fun getTransactions(
        @Query("updated_since") updatedSince: String,
        @Query("page") page: Int = 1,
        @Query("per") per: Int = 100,
        @Query("sort_by") sortBy: String = "updated_at",
        @Query("sort_order") sortOrder: String = "asc"
    ): Single<TransactionsResponse>
}
