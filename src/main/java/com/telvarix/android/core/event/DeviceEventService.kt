/*
 * Builds device-related events, such as update notifications, cancellations, update progress,
 * update errors and print requests, and posts them to the shared EventBus. The notification text
 * comes from string resources through the application context.
 */
package com.telvarix.android.core.event

import android.content.Context
import androidx.annotation.StringRes
import com.telvarix.android.core.R
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.presentation.common.NotificationContent
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.EventBus

@Singleton
class DeviceEventService @Inject constructor(@ForApplication private val context: Context,
                                             private val eventBus: EventBus) {

  fun postUpdateNotification(serialNumber: String, @StringRes messageRes: Int) {

    // Example: the title format resource is filled in with serialNumber as its argument.
    val notificationTitle = context.getString(R.string.cy__notifications_emv_update_common_title_format, serialNumber)
    // messageRes must be a string resource id, because it is resolved directly here.
    val notificationContent = context.getString(messageRes)

    val notification = NotificationContent.EmvUpdate(notificationTitle, notificationContent)
    // Device notifications carry no shop or user identifiers.
    val event = NotificationEvent(null, null, notification)
    eventBus.post(event)
  }

  fun postNotificationCancel(notificationId: Int) {
    // The notification id travels in the count field; ApplicationEventSubscriber reads it there to
    // cancel the notification.
    val event = CountEvent(null, null, notificationId)
    eventBus.post(event)
  }

  fun postTerminalUpdateProgress(type: TerminalUpdateBaseEvent.Type, step: TerminalUpdateBaseEvent.Step, progress: Int) {
    // progress is passed through unchecked, and no range is enforced here.
    eventBus.post(TerminalUpdateProgressEvent(type, step, progress))
  }

  fun postTerminalUpdateError(type: TerminalUpdateBaseEvent.Type, step: TerminalUpdateBaseEvent.Step, errorType: TerminalUpdateErrorEvent.ErrorType) {
    eventBus.post(TerminalUpdateErrorEvent(type, step, errorType))
  }

  fun postPrint(printerName: String) {
    eventBus.post(PrinterEvent(PrinterEvent.Type.PRINT, printerName))
  }

}
