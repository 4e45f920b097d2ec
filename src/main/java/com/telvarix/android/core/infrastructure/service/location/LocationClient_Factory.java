/*
 * Supplies LocationClient objects for dependency injection: get asks the LocationService provider
 * on each call and passes the result to newInstance, which calls the package-private
 * LocationClient constructor from within the same package.
 */
package com.telvarix.android.core.infrastructure.service.location;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationClient_Factory implements Factory<LocationClient> {
  private final Provider<LocationService> locationServiceProvider;

  public LocationClient_Factory(Provider<LocationService> locationServiceProvider) {
    this.locationServiceProvider = locationServiceProvider;
  }

  @Override
  public LocationClient get() {
    // Each call builds a new LocationClient; whether clients share one LocationService depends
    // only on what the provider returns.
    return newInstance(locationServiceProvider.get());
  }

  public static LocationClient_Factory create(Provider<LocationService> locationServiceProvider) {
    return new LocationClient_Factory(locationServiceProvider);
  }

  public static LocationClient newInstance(LocationService locationService) {
    return new LocationClient(locationService);
  }
}
