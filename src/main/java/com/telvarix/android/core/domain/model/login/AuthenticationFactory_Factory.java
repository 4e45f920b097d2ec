/*
 * Supplies AuthenticationFactory instances through the Dagger Factory interface, each built around
 * a token factory taken from the held Provider.
 */
package com.telvarix.android.core.domain.model.login;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationFactory_Factory implements Factory<AuthenticationFactory> {
  private final Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider;

  public AuthenticationFactory_Factory(
      Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider) {
    this.authenticationTokenFactoryProvider = authenticationTokenFactoryProvider;
  }

  @Override
  public AuthenticationFactory get() {
    // The provider is asked on every call, so whether successive factories share one
    // AuthenticationTokenFactory depends on how that provider is scoped.
    return newInstance(authenticationTokenFactoryProvider.get());
  }

  public static AuthenticationFactory_Factory create(
      Provider<AuthenticationTokenFactory> authenticationTokenFactoryProvider) {
    return new AuthenticationFactory_Factory(authenticationTokenFactoryProvider);
  }

  public static AuthenticationFactory newInstance(
      AuthenticationTokenFactory authenticationTokenFactory) {
    return new AuthenticationFactory(authenticationTokenFactory);
  }
}
