package com.telvarix.android.core.infrastructure.api.interceptor

import com.telvarix.android.core.domain.model.usersession.UserSession
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionMonitor
import com.telvarix.android.core.utils.Logger

import java.io.IOException

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Monitor network response code & session current state.
 */
class UserSessionInterceptor @Inject constructor(
    private val userSession: UserSession,
    private val userSessionMonitor: UserSessionMonitor
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The token payload is read before the call, so the monitor acts on the session that made
        // this call even when the session changes while it is in flight.
        val tokenUsed = userSession.authenticationTokenPayload
        val response = chain.proceed(request)
        val statusCode = response.code()

        Logger.debug("Network response code $statusCode")

        // A 401 asks the monitor to close the session. It does not refuse the response, which is
        // still returned.
        if (statusCode == 401) {
            userSessionMonitor.attemptClosingUserSession(tokenUsed)
        } else if (isAcceptedStatus(statusCode)) {
            userSessionMonitor.attemptUserSessionExtension(tokenUsed)
        }

        return response
    }

    /**
     * Accepted means every 2xx and 4xx except 401. A 5xx or any other code neither extends nor
     * closes the session.
     */
    private fun isAcceptedStatus(statusCode: Int): Boolean {
        return statusCode in 200..299 || statusCode == 400 || statusCode in 402..499
    }
}
