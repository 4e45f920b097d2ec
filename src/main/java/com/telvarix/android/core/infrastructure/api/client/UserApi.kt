/*
 * Declares Retrofit calls that manage users and devices, addressing each one by an identifier path
 * segment or by the fixed current segment.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.user.UpdateUserRequest
import com.telvarix.android.core.infrastructure.api.dto.response.device.DeviceResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UserResponse
import com.telvarix.android.core.infrastructure.api.dto.response.user.UsersResponse

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Singleton

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

@Singleton
interface UserApi {
    /**
     * Returns a Completable, as deleteUser does, so only success or error reaches the caller.
     */
    @DELETE("devices/{identifier}")
    fun deleteDevice(@Path("identifier") deviceIdentifier: String): Completable

    @GET("users")
    fun getUsers(): Single<UsersResponse>

    /**
     * Sends the whole UpdateUserRequest as the body and decodes the reply as a UserResponse.
     */
    @PUT("users/{identifier}")
    fun updateUser(
        @Path("identifier") userIdentifier: String,
        @Body request: UpdateUserRequest
    ): Single<UserResponse>

    @DELETE("users/{identifier}")
    fun deleteUser(@Path("identifier") userIdentifier: String): Completable

    @GET("devices/current")
    fun getCurrentDevice(): Single<DeviceResponse>

    @GET("users/current")
    fun getCurrentUser(): Single<UserResponse>
}
