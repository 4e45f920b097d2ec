/*
 * Fills the activity's three injected fields from providers, asking each provider for a value
 * every time injectMembers runs. Each static inject method assigns a single field and can be
 * called on its own. The activity's fields must stay non-private and keep these names for the
 * assignments to compile.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import com.telvarix.android.core.application.ApplicationSetupManager;
import com.telvarix.android.core.application.RemoteConfigManager;
import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TelvarixTerminalSetupActivity_MembersInjector implements MembersInjector<TelvarixTerminalSetupActivity> {
  /**
   * Providers are held rather than values, so each injection calls get again; the provider decides
   * whether the same instance comes back.
   */
  private final Provider<ApplicationSetupManager> applicationSetupManagerProvider;

  private final Provider<RemoteConfigManager> firebaseRemoteConfigManagerProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  public TelvarixTerminalSetupActivity_MembersInjector(
      Provider<ApplicationSetupManager> applicationSetupManagerProvider,
      Provider<RemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.applicationSetupManagerProvider = applicationSetupManagerProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  /**
   * Factory equivalent to the constructor, returning the injector through its interface type.
   */
  public static MembersInjector<TelvarixTerminalSetupActivity> create(
      Provider<ApplicationSetupManager> applicationSetupManagerProvider,
      Provider<RemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new TelvarixTerminalSetupActivity_MembersInjector(applicationSetupManagerProvider, firebaseRemoteConfigManagerProvider, userEventServiceProvider);
  }

  @Override
  public void injectMembers(TelvarixTerminalSetupActivity instance) {
    // Fields are filled in this order: setup manager, then remote config, then event service. Each
    // get runs just before its own assignment.
    injectMApplicationSetupManager(instance, applicationSetupManagerProvider.get());
    injectMFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
    injectMUserEventService(instance, userEventServiceProvider.get());
  }

  public static void injectMApplicationSetupManager(
      TelvarixTerminalSetupActivity instance, ApplicationSetupManager mApplicationSetupManager) {
    instance.mApplicationSetupManager = mApplicationSetupManager;
  }

  public static void injectMFirebaseRemoteConfigManager(
      TelvarixTerminalSetupActivity instance, RemoteConfigManager mFirebaseRemoteConfigManager) {
    instance.mFirebaseRemoteConfigManager = mFirebaseRemoteConfigManager;
  }

  public static void injectMUserEventService(TelvarixTerminalSetupActivity instance,
      UserEventService mUserEventService) {
    instance.mUserEventService = mUserEventService;
  }
}
