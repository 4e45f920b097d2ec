/*
 * Supplies TransactionAbortUseCaseImpl to Dagger from a TransactionActionApi, an HttpErrorHandler
 * and a TelvarixApiService. Like the receipt factories, it wires an API client straight into the
 * use case. The providers are stored at construction, and get() resolves them and passes the
 * results to newInstance.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.api.client.TransactionActionApi;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionAbortUseCaseImpl_Factory implements Factory<TransactionAbortUseCaseImpl> {
  /**
   * Holds the TransactionActionApi that the use case receives as its first constructor argument.
   */
  private final Provider<TransactionActionApi> transactionProcessApiClientProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public TransactionAbortUseCaseImpl_Factory(
      Provider<TransactionActionApi> transactionProcessApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionProcessApiClientProvider = transactionProcessApiClientProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  @Override
  public TransactionAbortUseCaseImpl get() {
    // Resolves the action API, error handler and API service in that order on each call and builds
    // a new use case from them.
    return newInstance(transactionProcessApiClientProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }

  /**
   * Static counterpart of the constructor. It stores the providers without validating them.
   */
  public static TransactionAbortUseCaseImpl_Factory create(
      Provider<TransactionActionApi> transactionProcessApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new TransactionAbortUseCaseImpl_Factory(transactionProcessApiClientProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static TransactionAbortUseCaseImpl newInstance(
      TransactionActionApi transactionProcessApiClient, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new TransactionAbortUseCaseImpl(transactionProcessApiClient, httpErrorHandler, telvarixApiService);
  }
}
