/*
 * Receives events from the EventBus on the main thread, as ThreadMode.MAIN requires, and passes
 * them on to the notification manager or the user session manager. EventBus delivers events only
 * to subscribers registered with it.
 */
package com.telvarix.android.core.event

import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager
import javax.inject.Inject
import javax.inject.Singleton
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Singleton
class ApplicationEventSubscriber @Inject constructor(private val notificationManager: TelvarixNotificationManager,
                                                     private val userSessionManager: UserSessionManager) {

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun processNotificationCancelEvent(event: CountEvent) {
    // The count field carries the notification id, as DeviceEventService.postNotificationCancel
    // sets it.
    notificationManager.cancel(event.count)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun processNotificationRegistrationEvent(event: NotificationEvent) {
    notificationManager.show(event.notificationContent)
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  fun processUserSessionEvent(event: UserSessionEvent){
    // Each UserSessionEvent overwrites the stored session type with its own type.
    userSessionManager.setUserSessionType(event.type)
  }

}
