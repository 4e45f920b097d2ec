/*
 * Declares Retrofit calls on the deposits path: a POST with no body creates a deposit, and a GET
 * on the same path lists them.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.response.deposit.DepositResponse
import com.telvarix.android.core.infrastructure.api.dto.response.deposit.DepositsResponse

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.POST

interface DepositApi {
    @POST("deposits")
    fun createDeposit(): Single<DepositResponse>

    @GET("deposits")
    fun getDeposits(): Single<DepositsResponse>
}
