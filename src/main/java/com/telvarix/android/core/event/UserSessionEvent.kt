package com.telvarix.android.core.event

/**
 * Events emitted during user session.
 *
 * @param shopIdentifier shop identifier.
 * @param userIdentifier user identifier.
 * @param type type of the session event
 */
class UserSessionEvent(
    shopIdentifier: String?,
    userIdentifier: String?,
    val type: Type
) : ShopUserEvent(shopIdentifier, userIdentifier) {

    /**
     * Subscribers reading type see only these four session outcomes.
     */
    enum class Type {
        CLOSED, EXPIRED, OPENED, UNAUTHORIZED
    }
}
