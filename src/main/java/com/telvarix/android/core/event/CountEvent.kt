package com.telvarix.android.core.event

/**
 *  Event used for count.
 *
 *  @param shopIdentifier shop identifier.
 *  @param userIdentifier user identifier.
 *  @param count the count
 */
class CountEvent constructor(
    shopIdentifier: String?,
    userIdentifier: String?,
    val count: Int
) : ShopUserEvent(shopIdentifier, userIdentifier)
