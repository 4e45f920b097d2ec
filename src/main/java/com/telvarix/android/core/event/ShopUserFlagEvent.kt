package com.telvarix.android.core.event

/**
 * Event carrying whether a flag is enabled.
 *
 * @param shopIdentifier shopIdentifier
 * @param userIdentifier userIdentifier
 * @param enabled whether flag is enabled or disabled
 */
class ShopUserFlagEvent(
    shopIdentifier: String,
    userIdentifier: String?,
    private val enabled: Boolean
) : ShopUserEvent(shopIdentifier, userIdentifier)
