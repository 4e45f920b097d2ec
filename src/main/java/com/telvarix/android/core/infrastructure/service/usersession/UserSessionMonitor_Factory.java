/*
 * Dagger Factory that builds UserSessionMonitor from a provider of UserSessionManager. The static
 * create and newInstance methods allow the monitor to be built either from a provider or from a
 * ready manager.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserSessionMonitor_Factory implements Factory<UserSessionMonitor> {
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public UserSessionMonitor_Factory(Provider<UserSessionManager> userSessionManagerProvider) {
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  @Override
  public UserSessionMonitor get() {
    // The manager is fetched from the provider on every call, and a new monitor is built each time
    // this factory is used directly.
    return newInstance(userSessionManagerProvider.get());
  }

  public static UserSessionMonitor_Factory create(
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new UserSessionMonitor_Factory(userSessionManagerProvider);
  }

  public static UserSessionMonitor newInstance(UserSessionManager manager) {
    return new UserSessionMonitor(manager);
  }
}
