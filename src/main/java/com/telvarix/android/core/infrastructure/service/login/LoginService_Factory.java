/*
 * Supplies LoginService instances by resolving an operation manager and preferences from two
 * providers and passing them to the package-private constructor. This factory does no caching of
 * its own, since every get() builds a new LoginService. The single instance implied by @Singleton
 * therefore has to come from the component that wraps this factory.
 */
package com.telvarix.android.core.infrastructure.service.login;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginService_Factory implements Factory<LoginService> {
  private final Provider<LoginOperationManager> loginOperationManagerProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  public LoginService_Factory(
      Provider<LoginOperationManager> loginOperationManagerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    this.loginOperationManagerProvider = loginOperationManagerProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
  }

  @Override
  public LoginService get() {
    // Both providers are resolved again on each call, so each new service gets whatever manager
    // and preferences they return.
    return newInstance(loginOperationManagerProvider.get(), applicationPreferencesProvider.get());
  }

  public static LoginService_Factory create(
      Provider<LoginOperationManager> loginOperationManagerProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider) {
    return new LoginService_Factory(loginOperationManagerProvider, applicationPreferencesProvider);
  }

  /** Proxies {@link LoginService#LoginService}. */
  public static LoginService newInstance(LoginOperationManager operationManager, ApplicationPreferences preferences) {
    return new LoginService(operationManager, preferences);
  }
}
