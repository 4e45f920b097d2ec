package com.telvarix.android.core.infrastructure.service.location;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that resolves the application context on each get() and passes it to the
 * package-private LocationService constructor.
 */
public final class LocationService_Factory implements Factory<LocationService> {
  private final Provider<Context> contextProvider;

  public LocationService_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationService get() {
    return newInstance(contextProvider.get());
  }

  public static LocationService_Factory create(Provider<Context> contextProvider) {
    return new LocationService_Factory(contextProvider);
  }

  public static LocationService newInstance(Context context) {
    return new LocationService(context);
  }
}
