package com.telvarix.android.core.presentation.common

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import com.telvarix.android.core.R

/**
 * A sealed class representing a simple notification.
 *
 * Bundles together the required data for building a notification.
 *
 * Notifications are using 2 parameters for identifying the type of the notification:
 *   - the notification ID: used for triggering/canceling the notification directly
 *   - the channel: used for grouping together notifications in order to give the user
 *     the opportunity for controlling easily the application's notifications
 *
 * For a new notification type we must define a:
 * - unique ID from the `Type` enum and
 * - the channel type where the notification will belong to
 * - the related `NotificationContent` object
 *
 * @property channelType The `NotificationChannelType` representing the notification channel.
 * @property id The `Int` ID of the notification.
 * @property iconRes An `Int` resource representing the small icon to be shown onto the notification.
 * @property title The title of the notification.
 * @property text The text of the notification.
 * @property priority The priority of the notification.
 */
sealed class NotificationContent(
    val channelType: NotificationChannelType,
    val id: Int,
    @DrawableRes open val iconRes: Int,
    open val title: String,
    open val text: String,
    val priority: Int
) {

    /**
     * Each id must be unique across entries, since show posts by this id and a shared id makes one
     * notification replace another.
     */
    enum class Type(val id: Int, val iconId: Int, val priority: Int) {
        /**
         * PRIORITY_MAX applies only before Android 8.0. From 8.0 the channel's IMPORTANCE_DEFAULT
         * decides how the notification is presented.
         */
        EMV_UPDATE(1, R.drawable.cy_p__emv_small_icon, NotificationCompat.PRIORITY_MAX);
    }

    /**
     * Only title and text are constructor properties, so only they take part in equals, hashCode
     * and copy. The rest is fixed by Type.EMV_UPDATE.
     */
    data class EmvUpdate(
        override val title: String,
        override val text: String
    ) : NotificationContent(
        channelType = NotificationChannelType.EMV_UPDATE,
        id = Type.EMV_UPDATE.id,
        iconRes = Type.EMV_UPDATE.iconId,
        title = title,
        text = text,
        priority = Type.EMV_UPDATE.priority
    )
}
