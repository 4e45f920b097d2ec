/*
 * Carries the result of a user authentication: identifier, token, timeout, last authentication
 * time, name, role, terms link and shop. Every field except timeout is nullable, so callers check
 * before use.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import org.joda.time.DateTime

class AuthenticateResponse(val userIdentifier: String?,
                           val token: String?,
                           val timeout: Int,
                           val lastAuthenticatedAt: DateTime?,
                           val fullName: String?,
                           val role: String?,
                           val termsOfServiceUrl: String?,
                           val shop: ShopResponse?)
