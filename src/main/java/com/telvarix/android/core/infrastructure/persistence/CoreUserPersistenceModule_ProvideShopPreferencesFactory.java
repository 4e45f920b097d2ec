/*
 * Builds the ShopLogoPreferences binding. get() obtains an identifier string and a
 * SharedPreferencesWrapperFactory and passes both to
 * CoreUserPersistenceModule.provideShopPreferences through the static helper. The static create
 * and provideShopPreferences let callers build the factory or the value directly, without holding
 * an instance.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory;
import com.telvarix.android.core.infrastructure.preferences.ShopLogoPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreUserPersistenceModule_ProvideShopPreferencesFactory implements Factory<ShopLogoPreferences> {
  private final CoreUserPersistenceModule module;

  /**
   * Any Provider<String> fits this slot, so callers of create and the constructor must pass the
   * identifier binding here. A different String provider would compile and run without complaint.
   */
  private final Provider<String> identifierProvider;

  private final Provider<SharedPreferencesWrapperFactory> preferencesFactoryProvider;

  public CoreUserPersistenceModule_ProvideShopPreferencesFactory(
      CoreUserPersistenceModule module,
      Provider<String> identifierProvider,
      Provider<SharedPreferencesWrapperFactory> preferencesFactoryProvider) {
    this.module = module;
    this.identifierProvider = identifierProvider;
    this.preferencesFactoryProvider = preferencesFactoryProvider;
  }

  @Override
  public ShopLogoPreferences get() {
    // The identifier is read first and the preferences factory second, as Java evaluates arguments
    // left to right.
    return provideShopPreferences(module, identifierProvider.get(), preferencesFactoryProvider.get());
  }

  public static CoreUserPersistenceModule_ProvideShopPreferencesFactory create(
      CoreUserPersistenceModule module,
      Provider<String> identifierProvider,
      Provider<SharedPreferencesWrapperFactory> preferencesFactoryProvider) {
    return new CoreUserPersistenceModule_ProvideShopPreferencesFactory(module, identifierProvider, preferencesFactoryProvider);
  }

  public static ShopLogoPreferences provideShopPreferences(CoreUserPersistenceModule module,
      String identifier, SharedPreferencesWrapperFactory preferencesFactory) {
    // If the module returns null, this line throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideShopPreferences(identifier, preferencesFactory));
  }
}
