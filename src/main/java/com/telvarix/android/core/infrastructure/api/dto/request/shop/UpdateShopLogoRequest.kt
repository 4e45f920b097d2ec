/*
 * Carries shop logo data as a single nullable string.
 */
package com.telvarix.android.core.infrastructure.api.dto.request.shop

class UpdateShopLogoRequest(val data: String?)
