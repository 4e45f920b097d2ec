/*
 * Implements Dagger's MembersInjector for the video step fragment. It holds one provider per
 * injected field, and on injectMembers it pulls a value from each provider and assigns it straight
 * to the fragment's package-visible fields. The static inject methods let either field be set on
 * its own.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import com.telvarix.android.core.application.RemoteConfigManager;
import com.telvarix.android.core.presentation.PlayerController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TelvarixTerminalSetupStepVideoFragment_MembersInjector
    implements MembersInjector<TelvarixTerminalSetupStepVideoFragment> {
  private final Provider<PlayerController> playerManagerProvider;

  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public TelvarixTerminalSetupStepVideoFragment_MembersInjector(
      Provider<PlayerController> playerManagerProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    this.playerManagerProvider = playerManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  public static MembersInjector<TelvarixTerminalSetupStepVideoFragment> create(
      Provider<PlayerController> playerManagerProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    return new TelvarixTerminalSetupStepVideoFragment_MembersInjector(
        playerManagerProvider, remoteConfigManagerProvider);
  }

  @Override
  public void injectMembers(TelvarixTerminalSetupStepVideoFragment instance) {
    // The player is assigned before the config manager. Because both fields are written directly,
    // they must stay non-private and in this package for these assignments to compile.
    injectMTelvarixExoPlayerManager(instance, playerManagerProvider.get());
    injectMFirebaseRemoteConfigManager(instance, remoteConfigManagerProvider.get());
  }

  public static void injectMTelvarixExoPlayerManager(TelvarixTerminalSetupStepVideoFragment instance,
      PlayerController mTelvarixExoPlayerManager) {
    instance.mTelvarixExoPlayerManager = mTelvarixExoPlayerManager;
  }

  public static void injectMFirebaseRemoteConfigManager(
      TelvarixTerminalSetupStepVideoFragment instance,
      RemoteConfigManager mFirebaseRemoteConfigManager) {
    instance.mFirebaseRemoteConfigManager = mFirebaseRemoteConfigManager;
  }
}
