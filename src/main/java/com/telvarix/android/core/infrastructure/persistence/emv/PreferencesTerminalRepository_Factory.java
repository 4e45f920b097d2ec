/*
 * Dagger factory that builds a PreferencesTerminalRepository from an injected
 * ApplicationPreferences provider; get asks the provider again on each call and returns a new
 * repository each time.
 */
package com.telvarix.android.core.infrastructure.persistence.emv;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesTerminalRepository_Factory implements Factory<PreferencesTerminalRepository> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public PreferencesTerminalRepository_Factory(
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public PreferencesTerminalRepository get() {
    return newInstance(applicationPreferencesProvider.get());
  }

  public static PreferencesTerminalRepository_Factory create(
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new PreferencesTerminalRepository_Factory(applicationPreferencesProvider);
  }

  /**
   * Builds the repository straight from an already resolved preferences object; get delegates here
   * after resolving its provider.
   */
  public static PreferencesTerminalRepository newInstance(
      ApplicationPreferences applicationPreferences) {
    return new PreferencesTerminalRepository(applicationPreferences);
  }
}
