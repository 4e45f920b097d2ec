/*
 * Declares Retrofit calls for the shop: a GET reads the whole shop, while a PUT on the same path
 * sends new settings and gets back only a settings response.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.request.shop.UpdateShopSettingsRequest
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopSettingsResponse

import io.reactivex.Single

import javax.inject.Singleton

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

@Singleton
interface ShopApi {
    @GET("shop")
    fun getShop(): Single<ShopResponse>

    @PUT("shop")
    fun updateShopSettings(
        @Body request: UpdateShopSettingsRequest
    ): Single<ShopSettingsResponse>
}
