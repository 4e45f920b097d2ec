/*
 * Carries an authentication code and a device token for device authentication.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.authentication

class DeviceAuthenticateRequest(
        val authenticationCode: String,
        val deviceToken: String)
