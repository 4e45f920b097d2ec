package com.telvarix.android.core.event

import com.telvarix.android.core.presentation.common.NotificationContent

/**
 *  Event used for notification.
 *
 *  @param shopIdentifier shop identifier.
 *  @param userIdentifier user identifier.
 *  @param notificationContent content of the notification
 */
class NotificationEvent constructor(
    shopIdentifier: String?,
    userIdentifier: String?,
    val notificationContent: NotificationContent
) : ShopUserEvent(shopIdentifier, userIdentifier)
