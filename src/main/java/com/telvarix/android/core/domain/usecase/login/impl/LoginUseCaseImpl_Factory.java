/*
 * Supplies LoginUseCaseImpl instances to Dagger from five providers: an authentication factory, an
 * authentication repository, an application event service, an HTTP error handler and the API
 * service. create builds the factory from the providers, and get resolves each provider once per
 * call and hands the results to newInstance, which invokes the constructor. Between calls the
 * class keeps only the final provider references set in its constructor.
 */
package com.telvarix.android.core.domain.usecase.login.impl;

import com.telvarix.android.core.domain.model.login.AuthenticationFactory;
import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.event.ApplicationEventService;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * As a Dagger Factory, this class is itself a Provider, so it can be passed wherever a
 * Provider<LoginUseCaseImpl> is expected.
 */
public final class LoginUseCaseImpl_Factory implements Factory<LoginUseCaseImpl> {
  private final Provider<AuthenticationFactory> authenticationFactoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  private final Provider<ApplicationEventService> applicationEventServiceProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  /**
   * The argument order matches newInstance and the use case constructor. All five types differ, so
   * a mismatched order would fail to compile rather than silently swap values.
   */
  public LoginUseCaseImpl_Factory(Provider<AuthenticationFactory> authenticationFactoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.authenticationFactoryProvider = authenticationFactoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
    this.applicationEventServiceProvider = applicationEventServiceProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  @Override
  public LoginUseCaseImpl get() {
    // Providers are read left to right, and each call yields a fresh LoginUseCaseImpl. Whether the
    // five dependencies are shared between instances depends entirely on how the supplied
    // providers behave.
    return newInstance(authenticationFactoryProvider.get(), authenticationRepositoryProvider.get(), applicationEventServiceProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }

  public static LoginUseCaseImpl_Factory create(
      Provider<AuthenticationFactory> authenticationFactoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider,
      Provider<ApplicationEventService> applicationEventServiceProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new LoginUseCaseImpl_Factory(authenticationFactoryProvider, authenticationRepositoryProvider, applicationEventServiceProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Bypasses the providers, so callers that already hold the five dependencies can build the use
   * case directly.
   */
  public static LoginUseCaseImpl newInstance(AuthenticationFactory authenticationFactory,
      AuthenticationRepository authenticationRepository,
      ApplicationEventService applicationEventService, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new LoginUseCaseImpl(authenticationFactory, authenticationRepository, applicationEventService, httpErrorHandler, telvarixApiService);
  }
}
