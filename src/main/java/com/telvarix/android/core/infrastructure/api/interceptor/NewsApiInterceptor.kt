/*
 * Prepares each request for the news API. It appends the API key as a query parameter named by
 * NEWS_API_KEY_NAME and sets the same fixed JSON, language and user-agent headers.
 */
package com.telvarix.android.core.infrastructure.api.interceptor

import com.telvarix.android.core.infrastructure.service.api.UserAgentBuilder
import com.telvarix.android.core.utils.Logger

import java.io.IOException

import javax.inject.Inject
import javax.inject.Named

import okhttp3.Interceptor
import okhttp3.Response

class NewsApiInterceptor @Inject constructor(
    @Named("newsApiKey") private val newsApiKey: String,
    @Named("localeInformation") private val localeInformation: String,
    private val userAgentBuilder: UserAgentBuilder
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        Logger.debug("Network header setting")

        // The URL is rebuilt from the original request, so its existing path and query stay as
        // they are, with key=<newsApiKey> appended at the end.
        val url = chain.request().url().newBuilder()
            .addQueryParameter(NEWS_API_KEY_NAME, newsApiKey)
            .build()

        val builder = chain.request().newBuilder()
            .addHeader("Accept", "application/json")
            .addHeader("Accept-Charset", "utf-8")
            .addHeader("Accept-Encoding", "gzip")
            .addHeader("Accept-Language", localeInformation)
            .addHeader("Content-Type", "application/json")
            .removeHeader("User-Agent")
            .addHeader("User-Agent", userAgentBuilder.buildUserAgent())
            .url(url)

        return chain.proceed(builder.build())
    }

    companion object {
        private const val NEWS_API_KEY_NAME = "key"
    }

}
