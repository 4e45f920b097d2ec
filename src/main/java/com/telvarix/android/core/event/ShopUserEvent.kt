package com.telvarix.android.core.event

import org.joda.time.DateTime

/**
 * Base class for events that carry shopIdentifier, userIdentifier and generatedAt.
 *
 * @param shopIdentifier shop identifier.
 * @param userIdentifier user identifier.
 */
abstract class ShopUserEvent(
    val shopIdentifier: String?,
    val userIdentifier: String?
) {
    /**
     * Set once when the event object is constructed, not when a subscriber receives it.
     */
    val generatedAt: DateTime = DateTime.now()
}
