/*
 * Supplies AuthenticationTranslator instances to the dependency graph. It keeps three providers,
 * one per constructor dependency, and get() resolves all of them on each call before passing them
 * to newInstance. newInstance can reach the translator's package-private constructor because it
 * lives in the same package. Each get() builds a new translator, and any sharing of instances is
 * left to the providers that are passed in.
 */
package com.telvarix.android.core.infrastructure.service.login;

import com.telvarix.android.core.domain.model.login.AuthenticationFactory;
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationTranslator_Factory
    implements Factory<AuthenticationTranslator> {
  private final Provider<AuthenticationFactory> authenticationFactoryProvider;

  private final Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider;

  private final Provider<StringCryptographer> stringCryptographerProvider;

  public AuthenticationTranslator_Factory(
      Provider<AuthenticationFactory> authenticationFactoryProvider,
      Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider,
      Provider<StringCryptographer> stringCryptographerProvider) {
    this.authenticationFactoryProvider = authenticationFactoryProvider;
    this.authenticationTokenTranslatorProvider = authenticationTokenTranslatorProvider;
    this.stringCryptographerProvider = stringCryptographerProvider;
  }

  @Override
  public AuthenticationTranslator get() {
    // Argument order must match the parameters of newInstance and of the translator's constructor:
    // factory, token translator, cryptographer.
    return newInstance(
        authenticationFactoryProvider.get(),
        authenticationTokenTranslatorProvider.get(),
        stringCryptographerProvider.get());
  }

  /**
   * Static shorthand for the constructor, which stores the providers without resolving them.
   */
  public static AuthenticationTranslator_Factory create(
      Provider<AuthenticationFactory> authenticationFactoryProvider,
      Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider,
      Provider<StringCryptographer> stringCryptographerProvider) {
    return new AuthenticationTranslator_Factory(
        authenticationFactoryProvider,
        authenticationTokenTranslatorProvider,
        stringCryptographerProvider);
  }

  /** Proxies {@link AuthenticationTranslator#AuthenticationTranslator}. */
  public static AuthenticationTranslator newInstance(
      AuthenticationFactory authenticationFactory,
      AuthenticationTokenTranslator tokenTranslator,
      StringCryptographer cryptographer) {
    return new AuthenticationTranslator(
        authenticationFactory,
        tokenTranslator,
        cryptographer);
  }
}
