/*
 * Handles conditional loading of the shop logo. A request to the canonical shop-logo URL may
 * answer with a Location header, and the path of that header is saved as the logo's stored path.
 * Requests to that stored path send the saved ETag as If-None-Match, and any different ETag in the
 * response is saved in turn. The preferences carry this state from one response into later
 * requests.
 */
package com.telvarix.android.core.infrastructure.api.interceptor

import com.telvarix.android.core.database.`object`.Shop
import com.telvarix.android.core.infrastructure.preferences.ShopLogoPreferences
import com.telvarix.android.core.utils.Logger

import java.io.IOException
import java.net.URL

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

class ResourceInterceptor @Inject constructor(
    private val shopPreferences: ShopLogoPreferences
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        val resourceURL = request.url()
        Logger.debug("Resource loaded from $resourceURL")

        val shopLogoURL = shopPreferences.shopLogoAwsUrl
        val shopLogoETag = shopPreferences.shopLogoEtag

        // Set ETag header for shop logo aws URL requests
        if (resourceURL.encodedPath() == shopLogoURL && shopLogoETag != null) {
            Logger.debug("Add ETag to request headers : $shopLogoETag")

            request = chain.request().newBuilder()
                .header("If-None-Match", shopLogoETag)
                .removeHeader("Cache-Control")
                .build()
        }

        val response = chain.proceed(request)

        // Save AWS shop logo URL on shop logo Telvarix API URL requests
        if (resourceURL.toString() == Shop.getCanonicalShopLogoUrl()) {
            response.header("Location")?.let {
                // A relative Location has no protocol, so URL(it) throws MalformedURLException,
                // which is an IOException, out of intercept.
                val locationURL = URL(it)
                // Only the path is kept, because later requests are matched by encodedPath(),
                // which ignores the host and the query.
                if (locationURL.path != shopLogoURL) {
                    Logger.debug("Save shop logo URL : ${locationURL.path}")
                    shopPreferences.setShopLogoAwsUrl(locationURL.path)
                }
            }
        } else if (resourceURL.encodedPath() == shopLogoURL) {
            response.header("ETag")?.let { responseETag ->
                if (responseETag != shopLogoETag) {
                    Logger.debug("Save shop logo ETag : $responseETag")
                    shopPreferences.setShopLogoEtag(responseETag)
                }
            }
        }

        return response
    }

}
