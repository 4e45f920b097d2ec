/*
 * Declares the Retrofit calls that authenticate, one with an AuthenticateRequest and one with a
 * DeviceAuthenticateRequest, each sent as a POST body. Each returns an RxJava Single that emits
 * the decoded response once or signals an error.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.authentication.AuthenticateRequest
import com.telvarix.android.core.infrastructure.api.dto.request.authentication.DeviceAuthenticateRequest
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.AuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.DeviceAuthenticateResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    @POST("authenticate")
    fun authenticate(@Body request: AuthenticateRequest): Single<AuthenticateResponse>

    @POST("device-authenticate")
    fun authenticateDevice(@Body request: DeviceAuthenticateRequest): Single<DeviceAuthenticateResponse>
}
