/*
 * API error body: a code plus an optional localized title and detail.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.error

class ErrorResponse(
        val code: String,
        val localizedDescription: LocalizedDescriptionResponse?
) {
    class LocalizedDescriptionResponse(
            val title: String,
            val detail: String
    )
}
