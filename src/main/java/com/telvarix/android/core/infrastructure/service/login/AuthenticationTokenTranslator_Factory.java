/*
 * Supplies AuthenticationTokenTranslator instances to the dependency graph through dagger's
 * Factory interface. get() resolves a fresh AuthenticationTokenFactory from the stored provider
 * each time it is called and passes it to newInstance. newInstance can reach the translator's
 * protected constructor because both classes share a package. This class does no caching, so each
 * get() returns a new translator.
 */
package com.telvarix.android.core.infrastructure.service.login;

import com.telvarix.android.core.domain.model.login.AuthenticationTokenFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationTokenTranslator_Factory implements Factory<AuthenticationTokenTranslator> {
  private final Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider;

  public AuthenticationTokenTranslator_Factory(
      Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider) {
    this.authenticationTokenFactoryProvider = authenticationTokenFactoryProvider;
  }

  @Override
  public AuthenticationTokenTranslator get() {
    // The provider is resolved at call time, not when this factory is constructed.
    return newInstance(authenticationTokenFactoryProvider.get());
  }

  public static AuthenticationTokenTranslator_Factory create(
      Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider) {
    return new AuthenticationTokenTranslator_Factory(authenticationTokenFactoryProvider);
  }

  /** Proxies {@link AuthenticationTokenTranslator#AuthenticationTokenTranslator}. */
  public static AuthenticationTokenTranslator newInstance(
      AuthenticationTokenFactory tokenFactory) {
    return new AuthenticationTokenTranslator(tokenFactory);
  }
}
