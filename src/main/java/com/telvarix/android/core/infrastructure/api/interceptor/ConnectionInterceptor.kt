/*
 * Stops each outgoing OkHttp request before it reaches the network when the device reports no
 * connection. In that case it raises the app's API exception with a no-network status instead of
 * letting the call go on.
 */
package com.telvarix.android.core.infrastructure.api.interceptor

import android.content.Context

import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.infrastructure.api.TelvarixApiException
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.utils.NetworkUtils

import java.io.IOException

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

class ConnectionInterceptor @Inject constructor(
    @ForApplication private val context: Context
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val isNetworkAvailable = NetworkUtils.isNetworkConnected(context).also {
            Logger.debug("Network connection $it")
        }
        // Throwing here means the later interceptors and the server call never run.
        if (!isNetworkAvailable) {
            throw TelvarixApiException(TelvarixApiException.Status.NO_NETWORK_CONNECTION, "Network off")
        }
        return chain.proceed(chain.request())
    }

}
