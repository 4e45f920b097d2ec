/*
 * Defines two suspending authentication calls, one taking an email and password and one taking an
 * authentication code with a device token, each returning a response type from the API layer.
 */
package com.telvarix.android.core.domain.model.login

import com.telvarix.android.core.infrastructure.api.dto.response.authentication.AuthenticateResponse
import com.telvarix.android.core.infrastructure.api.dto.response.authentication.DeviceAuthenticateResponse

interface AuthenticationRepository {

    suspend fun authenticate(email: String, password: String): AuthenticateResponse
    suspend fun authenticateDevice(authenticationCode: String, deviceToken: String): DeviceAuthenticateResponse

}
