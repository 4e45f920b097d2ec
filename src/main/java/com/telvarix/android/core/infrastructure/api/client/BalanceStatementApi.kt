/*
 * Declares one Retrofit GET for the balance statement, returned as a Single that emits the decoded
 * response or an error.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.response.balance.BalanceStatementResponse

import io.reactivex.Single

import retrofit2.http.GET

interface BalanceStatementApi {
    @GET("balance-statement")
    fun getBalanceStatement(): Single<BalanceStatementResponse>
}
