/*
 * Builds ApplicationEventSubscriber objects from two injected providers: one for the notification
 * manager and one for the user session manager. get() pulls one value from each provider and
 * passes both to newInstance, which calls the constructor. The static create and newInstance let
 * callers build either the factory or the subscriber directly, without an instance of this class.
 */
package com.telvarix.android.core.event;

import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationEventSubscriber_Factory implements Factory<ApplicationEventSubscriber> {
  private final Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  public ApplicationEventSubscriber_Factory(
      Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    this.telvarixNotificationManagerProvider = telvarixNotificationManagerProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  @Override
  public ApplicationEventSubscriber get() {
    // Java evaluates arguments left to right, so the notification manager provider is always
    // called before the session manager provider. A failure in the first provider means the second
    // is never asked.
    return newInstance(telvarixNotificationManagerProvider.get(), userSessionManagerProvider.get());
  }

  public static ApplicationEventSubscriber_Factory create(
      Provider<TelvarixNotificationManager> telvarixNotificationManagerProvider,
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new ApplicationEventSubscriber_Factory(telvarixNotificationManagerProvider, userSessionManagerProvider);
  }

  /**
   * Argument order must match the subscriber constructor. Notification manager comes first and
   * session manager second; the distinct types let the compiler catch a swap.
   */
  public static ApplicationEventSubscriber newInstance(TelvarixNotificationManager telvarixNotificationManager,
      UserSessionManager userSessionManager) {
    return new ApplicationEventSubscriber(telvarixNotificationManager, userSessionManager);
  }
}
