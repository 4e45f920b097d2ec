/*
 * Dagger factory that creates a SharedPreferencesWrapperFactory from the Android Context supplied
 * by its provider, asking the provider again on every get call.
 */
package com.telvarix.android.core.infrastructure.preferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesWrapperFactory_Factory implements Factory<SharedPreferencesWrapperFactory> {
  private final Provider<Context> contextProvider;

  public SharedPreferencesWrapperFactory_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesWrapperFactory get() {
    return newInstance(contextProvider.get());
  }

  public static SharedPreferencesWrapperFactory_Factory create(
      Provider<Context> contextProvider) {
    return new SharedPreferencesWrapperFactory_Factory(contextProvider);
  }

  /**
   * Constructs the wrapper factory from an already resolved Context; get and direct callers both
   * use this path.
   */
  public static SharedPreferencesWrapperFactory newInstance(Context context) {
    return new SharedPreferencesWrapperFactory(context);
  }
}
