/*
 * Dagger Factory that builds UserSessionRepository from providers of the translator, the
 * application preferences and the named databaseVersion integer. The create method wraps the
 * providers in a factory. The newInstance method calls the constructor with ready values.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserSessionRepository_Factory implements Factory<UserSessionRepository> {
  private final Provider<UserSessionTranslator> userSessionTranslatorProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  // Supplies the value bound as databaseVersion. It is unboxed to int when passed to newInstance,
  // so a null Integer throws NullPointerException there.
  private final Provider<Integer> databaseVersionProvider;

  public UserSessionRepository_Factory(
      Provider<UserSessionTranslator> userSessionTranslatorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<Integer> databaseVersionProvider) {
    this.userSessionTranslatorProvider = userSessionTranslatorProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.databaseVersionProvider = databaseVersionProvider;
  }

  @Override
  public UserSessionRepository get() {
    // Each call resolves all three providers and builds a new repository.
    return newInstance(userSessionTranslatorProvider.get(), applicationPreferencesProvider.get(), databaseVersionProvider.get());
  }

  public static UserSessionRepository_Factory create(
      Provider<UserSessionTranslator> userSessionTranslatorProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<Integer> databaseVersionProvider) {
    return new UserSessionRepository_Factory(userSessionTranslatorProvider, applicationPreferencesProvider, databaseVersionProvider);
  }

  // Takes a primitive int to match the constructor, which reads it as the current schema version.
  public static UserSessionRepository newInstance(UserSessionTranslator translator,
      ApplicationPreferences preferences, int databaseVersion) {
    return new UserSessionRepository(translator, preferences, databaseVersion);
  }
}
