package com.telvarix.android.core.presentation.common

import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import com.telvarix.android.core.R

/**
 * An enum class representing the various notification channel types available.
 *
 * A notification channel represents a stream of notifications of a certain type.
 * Before Android 8.0 such categorization was done based on developer
 * preference/experience (new emails / marketing deals etc.). After 8.0 the user may
 * enable or disable them seperately.
 *
 * @property id The `String` id of the channel.
 * @property nameRes The `@StringRes` Int id of the resource containing the readable name of the channel.
 * @property importance An `Int` value representing the importance of the channel.
 */
enum class NotificationChannelType(
    val id: String,
    @StringRes val nameRes: Int,
    val importance: Int
) {
    /**
     * The system stores the user's settings under the id "emv". Renaming it creates a new channel
     * and leaves the old one in the system settings.
     */
    EMV_UPDATE("emv", R.string.cy__notification_channel_emv_name, NotificationManagerCompat.IMPORTANCE_DEFAULT)
}
