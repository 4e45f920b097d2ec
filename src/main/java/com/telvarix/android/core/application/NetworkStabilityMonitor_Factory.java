/*
 * Builds a NetworkStabilityMonitor for Dagger, taking a Context from the given provider on every
 * get call. newInstance builds one directly from a Context that has already been resolved.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkStabilityMonitor_Factory implements Factory<NetworkStabilityMonitor> {
  private final Provider<Context> contextProvider;

  public NetworkStabilityMonitor_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStabilityMonitor get() {
    // No caching happens here, so each call constructs a new monitor.
    return newInstance(contextProvider.get());
  }

  public static NetworkStabilityMonitor_Factory create(Provider<Context> contextProvider) {
    return new NetworkStabilityMonitor_Factory(contextProvider);
  }

  public static NetworkStabilityMonitor newInstance(Context context) {
    return new NetworkStabilityMonitor(context);
  }
}
