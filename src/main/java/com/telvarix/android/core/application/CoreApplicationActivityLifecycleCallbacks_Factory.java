/*
 * Dagger factory for CoreApplicationActivityLifecycleCallbacks, holding one provider for each of
 * the five constructor dependencies. get() resolves them all and passes them to newInstance, which
 * invokes the injected constructor. create is the static way to build the factory from providers.
 */
package com.telvarix.android.core.application;

import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.PlayerController;
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoreApplicationActivityLifecycleCallbacks_Factory implements Factory<CoreApplicationActivityLifecycleCallbacks> {
  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<TelvarixNotificationManager> notificationManagerProvider;

  private final Provider<PlayerController> playerControllerProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public CoreApplicationActivityLifecycleCallbacks_Factory(
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<TelvarixNotificationManager> notificationManagerProvider,
      Provider<PlayerController> playerControllerProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.playerControllerProvider = playerControllerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public CoreApplicationActivityLifecycleCallbacks get() {
    // Each call resolves every provider again and constructs a new callbacks object whose counters
    // start at zero.
    return newInstance(userSessionManagerProvider.get(), locationServiceProvider.get(),
        notificationManagerProvider.get(), playerControllerProvider.get(),
        remoteConfigManagerProvider.get());
  }

  public static CoreApplicationActivityLifecycleCallbacks_Factory create(
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<TelvarixNotificationManager> notificationManagerProvider,
      Provider<PlayerController> playerControllerProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    return new CoreApplicationActivityLifecycleCallbacks_Factory(userSessionManagerProvider,
        locationServiceProvider, notificationManagerProvider, playerControllerProvider,
        remoteConfigManagerProvider);
  }

  public static CoreApplicationActivityLifecycleCallbacks newInstance(
      UserSessionManager userSessionManager, LocationService locationService,
      TelvarixNotificationManager notificationManager, PlayerController playerController,
      RemoteConfigManager remoteConfigManager) {
    // The argument order must match the constructor: session manager, location service,
    // notification manager, player controller, then remote config manager.
    return new CoreApplicationActivityLifecycleCallbacks(userSessionManager, locationService,
        notificationManager, playerController, remoteConfigManager);
  }
}
