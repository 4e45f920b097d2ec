package com.telvarix.android.core.presentation.common

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ForApplication
import javax.inject.Inject

/**
 * A simple class for managing text notifications.
 *
 * Create an object of this class to help you create (or update) a notification with only text.
 *
 * Since Android 8.0 all notifications must be assigned to a channel. A notification channel
 * represents a stream of notifications of a certain type. Before Android 8.0 such categorization
 * was done based on developer preference/experience (new emails / marketing deals etc.).
 *
 * The channels are created by calling [createChannels].
 */
class TelvarixNotificationManager @Inject constructor(
    @ForApplication private val context: Context,
    private val notificationManager: NotificationManager
) {

    /**
     * Shows a notification with the given title and text.
     *
     * @param content A `NotificationContent` object.
     */
    fun show(content: NotificationContent) {
        // The builder takes the channel id. On Android 8.0 and later, a notification on a channel
        // that createChannels has not created is not shown. BigTextStyle repeats the text so long
        // text can expand instead of being cut to one line.
        val notificationBuilder = NotificationCompat.Builder(context, content.channelType.id)
            .setSmallIcon(content.iconRes)
            .setPriority(content.priority)
            .setOngoing(false)
            .setLocalOnly(true)
            .setContentTitle(content.title)
            .setContentText(content.text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content.text))
            .setColor(ContextCompat.getColor(context, R.color.cy__blue))
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent().setPackage(context.packageName),
                    PendingIntent.FLAG_UPDATE_CURRENT or
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
                )
            )

        // Posting again with the same id replaces the shown notification, so each Type shows at
        // most one notification at a time.
        notificationManager.notify(content.id, notificationBuilder.build())
    }

    /**
     * Creates all notification channels used by the application.
     *
     * Starting with Android 8.0, a notification channel is required to be set.
     */
    fun createChannels() {
        // NotificationChannel exists only from API 26. On older devices nothing is created and the
        // builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelType.values().forEach { channelType ->
                createChannel(channelType)
            }
        }
    }

    /**
     * Cancels only the notification posted under this id, e.g. 1 for
     * NotificationContent.Type.EMV_UPDATE.
     */
    fun cancel(notificationId: Int) {
        notificationManager.cancel(notificationId)
    }

    fun cancelAll() {
        notificationManager.cancelAll()
    }

    /**
     * Creates a notification channel.
     *
     * Starting with Android 8.0 all notifications must be related to a channel. That way the user can
     * easily cancel a certain type of notifications.
     *
     * @param channelType A `NotificationChannelType` representing the channel.
     */
    private fun createChannel(channelType: NotificationChannelType) {
        // Creating an existing channel again does not reset the user's settings for it, so
        // createChannels may run on every start.
        val channel = NotificationChannel(channelType.id, context.getString(channelType.nameRes), channelType.importance)
        notificationManager.createNotificationChannel(channel)
    }
}
