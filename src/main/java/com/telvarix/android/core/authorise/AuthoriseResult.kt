package com.telvarix.android.core.authorise

import com.telvarix.android.core.domain.model.error.Error

/**
 * Record the Result of an authorise.
 */
sealed class AuthoriseResult : AuthoriseEvent {
    /**
     * Idle and Cleared are singletons with no data, so they match by identity.
     */
    object Idle : AuthoriseResult()

    object Cleared : AuthoriseResult()

    /**
     * The authorise failed with the given [Error].
     */
    data class Failure(
        val statusCode: Int? = null,
        val error: Error? = null
    ) : AuthoriseResult()
}
