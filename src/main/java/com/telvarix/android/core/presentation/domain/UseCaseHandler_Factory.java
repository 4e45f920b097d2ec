/*
 * Dagger factory for UseCaseHandler, combining an HTTP error handler with the API service. get
 * resolves both Providers and delegates to the static newInstance, the only place here that calls
 * the constructor. create just wraps two providers in a new factory.
 */
package com.telvarix.android.core.presentation.domain;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UseCaseHandler_Factory implements Factory<UseCaseHandler> {
  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public UseCaseHandler_Factory(Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  @Override
  public UseCaseHandler get() {
    // Providers are read in constructor-argument order, and a fresh handler is built on every
    // call, so no handler is cached here.
    return newInstance(httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }

  public static UseCaseHandler_Factory create(
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new UseCaseHandler_Factory(httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static UseCaseHandler newInstance(HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new UseCaseHandler(httpErrorHandler, telvarixApiService);
  }
}
