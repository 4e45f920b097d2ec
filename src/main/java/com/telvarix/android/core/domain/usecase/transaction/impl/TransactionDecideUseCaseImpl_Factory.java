/*
 * Produces TransactionDecideUseCaseImpl objects for Dagger. This use case depends on a
 * TransactionApi client rather than the transaction process repository, along with the HTTP error
 * handler and the API service. create or the constructor stores the three Providers, and get
 * resolves them and passes the results to the static newInstance.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.api.client.TransactionApi;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionDecideUseCaseImpl_Factory implements Factory<TransactionDecideUseCaseImpl> {
  /**
   * Yields the TransactionApi client, which is the first constructor argument of the use case that
   * newInstance builds.
   */
  private final Provider<TransactionApi> transactionApiClientProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public TransactionDecideUseCaseImpl_Factory(
      Provider<TransactionApi> transactionApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionApiClientProvider = transactionApiClientProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  public static TransactionDecideUseCaseImpl_Factory create(
      Provider<TransactionApi> transactionApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new TransactionDecideUseCaseImpl_Factory(transactionApiClientProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Builds a use case from ready-made dependencies without going through any Provider. It is
   * useful where the client, error handler and API service are already available.
   */
  public static TransactionDecideUseCaseImpl newInstance(TransactionApi transactionApiClient,
      HttpErrorHandler httpErrorHandler, TelvarixApiService telvarixApiService) {
    return new TransactionDecideUseCaseImpl(transactionApiClient, httpErrorHandler, telvarixApiService);
  }

  @Override
  public TransactionDecideUseCaseImpl get() {
    // Resolves the client first, then the error handler, then the API service. A new
    // TransactionDecideUseCaseImpl is returned on each call.
    return newInstance(transactionApiClientProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
