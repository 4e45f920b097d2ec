/*
 * Supplies TelvarixTerminalEventSource instances for Dagger. Each get() fetches a Broadcaster from
 * the held provider and passes it to newInstance, which can call the package-private constructor
 * because it is in the same package; create only wraps the provider.
 */
package com.telvarix.android.core.emv;

import com.telvarix.android.core.broadcast.BroadcastHub.Broadcaster;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TelvarixTerminalEventSource_Factory implements Factory<TelvarixTerminalEventSource> {
  private final Provider<Broadcaster> broadcastManagerProvider;

  public TelvarixTerminalEventSource_Factory(Provider<Broadcaster> broadcastManagerProvider) {
    this.broadcastManagerProvider = broadcastManagerProvider;
  }

  @Override
  public TelvarixTerminalEventSource get() {
    return newInstance(broadcastManagerProvider.get());
  }

  public static TelvarixTerminalEventSource_Factory create(
      Provider<Broadcaster> broadcastManagerProvider) {
    return new TelvarixTerminalEventSource_Factory(broadcastManagerProvider);
  }

  public static TelvarixTerminalEventSource newInstance(Broadcaster broadcastManager) {
    return new TelvarixTerminalEventSource(broadcastManager);
  }
}
