/*
 * Produces ResourceInterceptor objects for Dagger. The factory keeps a ShopLogoPreferences
 * provider, and get fetches a preferences object from it and passes that to newInstance, which
 * constructs the interceptor.
 */
package com.telvarix.android.core.infrastructure.api.interceptor;

import com.telvarix.android.core.infrastructure.preferences.ShopLogoPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResourceInterceptor_Factory implements Factory<ResourceInterceptor> {
  private final Provider<ShopLogoPreferences> shopPreferencesProvider;

  public ResourceInterceptor_Factory(Provider<ShopLogoPreferences> shopPreferencesProvider) {
    this.shopPreferencesProvider = shopPreferencesProvider;
  }

  @Override
  public ResourceInterceptor get() {
    // newInstance is public and static, so a caller that already holds a ShopLogoPreferences can
    // build the interceptor without going through the provider.
    return newInstance(shopPreferencesProvider.get());
  }

  public static ResourceInterceptor_Factory create(
      Provider<ShopLogoPreferences> shopPreferencesProvider) {
    return new ResourceInterceptor_Factory(shopPreferencesProvider);
  }

  public static ResourceInterceptor newInstance(ShopLogoPreferences shopPreferences) {
    return new ResourceInterceptor(shopPreferences);
  }
}
