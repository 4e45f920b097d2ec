/*
 * Maps any throwable from an API call to an Error through ErrorFactory. toError picks a branch by
 * exception class, and only an HttpException reaches fromResponse. fromResponse takes the type
 * from the status code and reads the failure body with the injected Gson to add its code, title
 * and detail.
 */
package com.telvarix.android.core.infrastructure.api

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.error.ErrorFactory
import com.telvarix.android.core.infrastructure.api.dto.response.FailureResponse
import com.telvarix.android.core.infrastructure.service.api.request.RequestErrorTypes
import java.io.InterruptedIOException
import javax.inject.Inject
import javax.net.ssl.SSLHandshakeException
import retrofit2.HttpException

/**
 * Turns a failed API call into the [Error] the screens show: its type from the HTTP status or the
 * kind of failure, code, title and body from the API's failure body when there is one.
 */
class HttpErrorHandler @Inject constructor(
    private val errorFactory: ErrorFactory,
    private val gson: Gson
) {

    /**
     * Network failures other than the four named kinds fall to UNKNOWN_REQUEST_ERROR, and that
     * includes a plain IOException. A SocketTimeoutException is an InterruptedIOException, so it
     * maps to REQUEST_TIMEOUT.
     */
    fun toError(throwable: Throwable): Error = when (throwable) {
        is HttpException -> fromResponse(throwable)
        is TelvarixApiException -> errorFactory.createError(RequestErrorTypes.NO_NETWORK_CONNECTION)
        is SSLHandshakeException -> errorFactory.createError(RequestErrorTypes.SSL_HANDSHAKE_FAILED)
        is InterruptedIOException -> errorFactory.createError(RequestErrorTypes.REQUEST_TIMEOUT)
        is JsonParseException -> errorFactory.createError(RequestErrorTypes.REQUEST_RESPONSE_PARSE_ERROR)
        else -> errorFactory.createError(RequestErrorTypes.UNKNOWN_REQUEST_ERROR)
    }

    private fun fromResponse(exception: HttpException): Error {
        // The exact codes come before the ranges because when takes the first match: 404 gives
        // NOT_FOUND, 418 gives CLIENT_ERROR, 503 gives SERVER_ERROR and 302 gives UNKNOWN.
        val type = when (exception.code()) {
            401 -> RequestErrorTypes.REQUEST_UNAUTHORIZED
            403 -> RequestErrorTypes.REQUEST_FORBIDDEN
            404 -> RequestErrorTypes.REQUEST_NOT_FOUND
            408 -> RequestErrorTypes.REQUEST_TIMEOUT
            in 400..499 -> RequestErrorTypes.REQUEST_CLIENT_ERROR
            in 500..599 -> RequestErrorTypes.REQUEST_SERVER_ERROR
            else -> RequestErrorTypes.UNKNOWN_REQUEST_ERROR
        }
        val failure = try {
            exception.response()?.errorBody()?.charStream()?.use {
                gson.fromJson(it, FailureResponse::class.java)
            }?.error
        } catch (e: JsonParseException) {
            // A body that isn't the expected JSON still yields an error of the status type, with a
            // null code, title and detail.
            null
        }
        return errorFactory.createError(
            type,
            failure?.code,
            failure?.localizedDescription?.title,
            failure?.localizedDescription?.detail
        )
    }
}
