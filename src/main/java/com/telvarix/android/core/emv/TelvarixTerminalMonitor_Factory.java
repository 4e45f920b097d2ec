/*
 * Creates TelvarixTerminalMonitor instances for dependency injection from four providers: context,
 * broadcaster, terminal repository and application preferences. create builds the factory from the
 * providers, and get resolves each provider and hands the values to newInstance. newInstance calls
 * the constructor directly, so code that already holds the four dependencies can build a monitor
 * without providers.
 */
package com.telvarix.android.core.emv;

import android.content.Context;

import com.telvarix.android.core.broadcast.BroadcastHub.Broadcaster;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for TelvarixTerminalMonitor. Each get() asks every provider again, so scoping is
 * decided by the providers and not here.
 */
public final class TelvarixTerminalMonitor_Factory implements Factory<TelvarixTerminalMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<Broadcaster> broadcastManagerProvider;

  private final Provider<PreferencesTerminalRepository> preferencesProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  /**
   * Providers are stored as given with no checks, so a null provider only fails when get is
   * called.
   */
  public TelvarixTerminalMonitor_Factory(
      Provider<Context> contextProvider,
      Provider<Broadcaster> broadcastManagerProvider,
      Provider<PreferencesTerminalRepository> preferencesProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.broadcastManagerProvider = broadcastManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public TelvarixTerminalMonitor get() {
    // Providers are resolved in constructor-argument order, so any side effects of their get
    // methods happen in that order.
    return newInstance(
        contextProvider.get(),
        broadcastManagerProvider.get(),
        preferencesProvider.get(),
        applicationPreferencesProvider.get());
  }

  public static TelvarixTerminalMonitor_Factory create(
      Provider<Context> contextProvider,
      Provider<Broadcaster> broadcastManagerProvider,
      Provider<PreferencesTerminalRepository> preferencesProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new TelvarixTerminalMonitor_Factory(
        contextProvider,
        broadcastManagerProvider,
        preferencesProvider,
        applicationPreferencesProvider);
  }

  /**
   * Passes its arguments straight to the constructor without checking them.
   */
  public static TelvarixTerminalMonitor newInstance(
      Context context,
      Broadcaster broadcaster,
      PreferencesTerminalRepository repository,
      ApplicationPreferences preferences) {
    return new TelvarixTerminalMonitor(context, broadcaster, repository, preferences);
  }
}
