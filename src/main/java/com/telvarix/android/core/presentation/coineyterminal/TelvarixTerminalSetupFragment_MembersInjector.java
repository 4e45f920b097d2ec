/*
 * Fills the setup fragment's two injected fields from providers. injectMembers asks each provider
 * for an instance on every call and assigns the remote config manager first, then the event
 * service, directly to the fragment's package-private fields. The static inject methods let a
 * caller set either field on its own.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import com.telvarix.android.core.application.RemoteConfigManager;
import com.telvarix.android.core.event.UserEventService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TelvarixTerminalSetupFragment_MembersInjector implements MembersInjector<TelvarixTerminalSetupFragment> {
  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  public TelvarixTerminalSetupFragment_MembersInjector(
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  public static MembersInjector<TelvarixTerminalSetupFragment> create(
      Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new TelvarixTerminalSetupFragment_MembersInjector(
        remoteConfigManagerProvider, userEventServiceProvider);
  }

  @Override
  public void injectMembers(TelvarixTerminalSetupFragment instance) {
    // Both providers are queried on every injection, so what a fragment receives depends on each
    // provider's scoping.
    injectMFirebaseRemoteConfigManager(instance, remoteConfigManagerProvider.get());
    injectMUserEventService(instance, userEventServiceProvider.get());
  }

  public static void injectMFirebaseRemoteConfigManager(
      TelvarixTerminalSetupFragment instance, RemoteConfigManager mFirebaseRemoteConfigManager) {
    instance.mFirebaseRemoteConfigManager = mFirebaseRemoteConfigManager;
  }

  public static void injectMUserEventService(
      TelvarixTerminalSetupFragment instance, UserEventService mUserEventService) {
    instance.mUserEventService = mUserEventService;
  }
}
