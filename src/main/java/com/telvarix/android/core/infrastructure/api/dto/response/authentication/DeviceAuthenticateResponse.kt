/*
 * Carries the result of a device authentication, with device and token identifiers instead of a
 * user identifier, and no timeout field. Every field is nullable, so each one needs a check before
 * use.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.authentication

import com.telvarix.android.core.infrastructure.api.dto.response.shop.ShopResponse
import org.joda.time.DateTime

class DeviceAuthenticateResponse(val deviceIdentifier: String?,
                                 val tokenIdentifier: String?,
                                 val token: String?,
                                 val lastAuthenticatedAt: DateTime?,
                                 val fullName: String?,
                                 val role: String?,
                                 val termsOfServiceUrl: String?,
                                 val shop: ShopResponse?)
