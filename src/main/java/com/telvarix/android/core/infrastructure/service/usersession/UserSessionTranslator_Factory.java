/*
 * Dagger Factory that builds UserSessionTranslator from providers of the token translator, the
 * session factory and the string cryptographer. The static create method wraps the providers in a
 * factory. The static newInstance method calls the constructor with ready instances, keeping the
 * constructor's argument order.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

import com.telvarix.android.core.domain.model.usersession.UserSessionFactory;
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTokenTranslator;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UserSessionTranslator_Factory implements Factory<UserSessionTranslator> {
  // Like the other two providers, it is resolved only when get runs and never in the constructor.
  private final Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider;

  private final Provider<UserSessionFactory> userSessionFactoryProvider;

  private final Provider<StringCryptographer> stringCryptographerProvider;

  public UserSessionTranslator_Factory(
      Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider,
      Provider<UserSessionFactory> userSessionFactoryProvider,
      Provider<StringCryptographer> stringCryptographerProvider) {
    this.authenticationTokenTranslatorProvider = authenticationTokenTranslatorProvider;
    this.userSessionFactoryProvider = userSessionFactoryProvider;
    this.stringCryptographerProvider = stringCryptographerProvider;
  }

  @Override
  public UserSessionTranslator get() {
    // Builds a new translator on every call. Arguments are passed in constructor order: token
    // translator, session factory, cryptographer.
    return newInstance(authenticationTokenTranslatorProvider.get(), userSessionFactoryProvider.get(), stringCryptographerProvider.get());
  }

  public static UserSessionTranslator_Factory create(
      Provider<AuthenticationTokenTranslator> authenticationTokenTranslatorProvider,
      Provider<UserSessionFactory> userSessionFactoryProvider,
      Provider<StringCryptographer> stringCryptographerProvider) {
    return new UserSessionTranslator_Factory(authenticationTokenTranslatorProvider, userSessionFactoryProvider, stringCryptographerProvider);
  }

  // Lets callers outside the package reach the package-private constructor with ready
  // dependencies.
  public static UserSessionTranslator newInstance(
      AuthenticationTokenTranslator authenticationTokenTranslator,
      UserSessionFactory sessionFactory, StringCryptographer cryptographer) {
    return new UserSessionTranslator(authenticationTokenTranslator, sessionFactory, cryptographer);
  }
}
