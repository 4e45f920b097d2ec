/*
 * Supplies a NewsReadPreferences despite the method name provideUserPreferences. get() passes an
 * identifier string and a SharedPreferencesWrapperFactory to
 * CoreUserPersistenceModule.provideUserPreferences. It takes the same two inputs as the shop
 * preferences factory but calls a different module method.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.infrastructure.preferences.NewsReadPreferences;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreUserPersistenceModule_ProvideUserPreferencesFactory implements Factory<NewsReadPreferences> {
  private final CoreUserPersistenceModule module;

  /**
   * Any String provider compiles here, so the caller must supply the identifier binding in this
   * position.
   */
  private final Provider<String> identifierProvider;

  private final Provider<SharedPreferencesWrapperFactory> preferencesFactoryProvider;

  public CoreUserPersistenceModule_ProvideUserPreferencesFactory(
      CoreUserPersistenceModule module,
      Provider<String> identifierProvider,
      Provider<SharedPreferencesWrapperFactory> preferencesFactoryProvider) {
    this.module = module;
    this.identifierProvider = identifierProvider;
    this.preferencesFactoryProvider = preferencesFactoryProvider;
  }

  @Override
  public NewsReadPreferences get() {
    // Both providers are consulted on every call and the module is invoked again each time.
    return provideUserPreferences(module, identifierProvider.get(), preferencesFactoryProvider.get());
  }

  public static CoreUserPersistenceModule_ProvideUserPreferencesFactory create(
      CoreUserPersistenceModule module,
      Provider<String> identifierProvider,
      Provider<SharedPreferencesWrapperFactory> preferencesFactoryProvider) {
    return new CoreUserPersistenceModule_ProvideUserPreferencesFactory(module, identifierProvider, preferencesFactoryProvider);
  }

  public static NewsReadPreferences provideUserPreferences(CoreUserPersistenceModule module,
      String identifier, SharedPreferencesWrapperFactory preferencesFactory) {
    // Fails with a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideUserPreferences(identifier, preferencesFactory));
  }
}
