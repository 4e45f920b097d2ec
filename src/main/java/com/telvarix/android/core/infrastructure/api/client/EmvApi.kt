/*
 * Declares the Retrofit calls for EMV setup: a POST for RKI, and two GETs that identify the
 * terminal by manufacturer, model and serial query parameters.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.emv.EmvRkiRequest
import com.telvarix.android.core.infrastructure.api.dto.response.emv.EmvTerminalSettingsResponse
import com.google.gson.JsonObject

import io.reactivex.Single

import javax.inject.Singleton

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

@Singleton
interface EmvApi {
    /**
     * Returns an untyped Gson JsonObject, so callers must read the fields themselves.
     */
    @POST("emv/rki")
    fun requestRki(
        @Body request: EmvRkiRequest
    ): Single<JsonObject>

    @GET("emv/terminal_settings")
    fun getTerminalSettings(
        @Query("manufacturer") manufacturer: String,
        @Query("model") model: String,
        @Query("serial") serial: String
    ): Single<EmvTerminalSettingsResponse>

    /**
     * An array query sends one file_types key per element, so two types give
     * file_types=a&file_types=b.
     */
    @GET("emv/terminal_files")
    fun getTerminalFiles(
        @Query("manufacturer") manufacturer: String,
        @Query("model") model: String,
        @Query("serial") serial: String,
        @Query("file_types") fileTypes: Array<String>
    ): Single<JsonObject>
}
