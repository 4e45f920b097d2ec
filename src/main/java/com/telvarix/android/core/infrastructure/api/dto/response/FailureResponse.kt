/*
 * Wraps one ErrorResponse, which may be null, so callers must check.
 */
package com.telvarix.android.core.infrastructure.api.dto.response

import com.telvarix.android.core.infrastructure.api.dto.response.error.ErrorResponse

class FailureResponse(val error: ErrorResponse?)
