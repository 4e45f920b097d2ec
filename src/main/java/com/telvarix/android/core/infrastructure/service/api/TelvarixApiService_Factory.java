/*
 * Dagger factory for TelvarixApiService, which has no dependencies. create returns one shared
 * factory, while get and newInstance build a new service on each call.
 */
package com.telvarix.android.core.infrastructure.service.api;

import dagger.internal.Factory;

public final class TelvarixApiService_Factory implements Factory<TelvarixApiService> {
  @Override
  public TelvarixApiService get() {
    return newInstance();
  }

  public static TelvarixApiService_Factory create() {
    return Holder.INSTANCE;
  }

  public static TelvarixApiService newInstance() {
    return new TelvarixApiService();
  }

  /**
   * Class initialization makes the shared factory lazy and thread-safe.
   */
  private static final class Holder {
    private static final TelvarixApiService_Factory INSTANCE = new TelvarixApiService_Factory();
  }
}
