/*
 * Adds fixed JSON, charset, gzip, language and user-agent headers to each request, plus
 * authentication and shop headers taken from mutable fields. The setters change those fields, so
 * later requests pick up the current values, and setting a value to null leaves its header off
 * from then on.
 */
package com.telvarix.android.core.infrastructure.api.interceptor

import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder
import com.telvarix.android.core.utils.Logger

import java.io.IOException

import javax.inject.Inject
import javax.inject.Named

import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor @Inject constructor(
    @Named("localeInformation") private val localeInformation: String,
    private val userAgentBuilder: UserAgentBuilder
) : Interceptor {

    private var deviceAuthenticationIdentifier: String? = null
    private var authenticationToken: String? = null
    private var shopIdentifier: String? = null

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.debug("Network header setting")

        val builder = chain.request().newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("Accept-Charset", "utf-8")
            .addHeader("Accept-Encoding", "gzip")
            .addHeader("Accept-Language", localeInformation)
            .addHeader("Content-Type", "application/json")
            .removeHeader("User-Agent")
            .addHeader("User-Agent", userAgentBuilder.buildUserAgent())

        // The token's header name depends on whether a device identifier is set. For example,
        // identifier "d1" with token "t" sends the device token and device identifier headers,
        // while a null identifier sends "t" as the user authentication token.
        val tokenKey = if (deviceAuthenticationIdentifier != null)
            "X-Telvarix-Device-Authentication-Token"
        else
            "X-Telvarix-Authentication-Token"
        authenticationToken?.let {
            builder.addHeader(tokenKey, it)
        }
        deviceAuthenticationIdentifier?.let {
            builder.addHeader("X-Telvarix-Device-Authentication-Identifier", it)
        }

        shopIdentifier?.let {
            builder.addHeader("X-Telvarix-Shop-Identifier", it)
        }

        return chain.proceed(builder.build())
    }

    fun setDeviceAuthenticationIdentifier(value: String?) {
        deviceAuthenticationIdentifier = value
    }

    fun setAuthenticationToken(value: String?) {
        authenticationToken = value
    }

    fun setShopIdentifier(value: String?) {
        shopIdentifier = value
    }

}
