package com.telvarix.android.core.infrastructure.api.dto.request.authentication

/**
 * Body sent to sign a user in with e-mail and password.
 */
class AuthenticateRequest(
        val email: String,
        val password: String)
