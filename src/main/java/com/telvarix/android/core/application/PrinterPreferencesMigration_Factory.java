/*
 * Creates PrinterPreferencesMigration objects for Dagger from two providers, one for a Context and
 * one for ApplicationPreferences. create wraps the providers in a new factory. newInstance hands
 * values that are already resolved straight to the constructor.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrinterPreferencesMigration_Factory implements Factory<PrinterPreferencesMigration> {
  private final Provider<Context> contextProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public PrinterPreferencesMigration_Factory(Provider<Context> contextProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public PrinterPreferencesMigration get() {
    // Both providers are queried on every call, in argument order. Each call therefore yields a
    // new migration built from whatever the providers return at that moment.
    return newInstance(contextProvider.get(), applicationPreferencesProvider.get());
  }

  public static PrinterPreferencesMigration_Factory create(Provider<Context> contextProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new PrinterPreferencesMigration_Factory(contextProvider, applicationPreferencesProvider);
  }

  public static PrinterPreferencesMigration newInstance(Context context,
      ApplicationPreferences applicationPreferences) {
    return new PrinterPreferencesMigration(context, applicationPreferences);
  }
}
