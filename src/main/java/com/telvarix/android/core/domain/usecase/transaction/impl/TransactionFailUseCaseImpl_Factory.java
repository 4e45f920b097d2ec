/*
 * Creates TransactionFailUseCaseImpl objects for Dagger from three Providers: a
 * TransactionActionApi, the HTTP error handler and the API service. create stores the Providers in
 * a new factory. get resolves all three and passes them to newInstance, which invokes the use
 * case's constructor.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.api.client.TransactionActionApi;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionFailUseCaseImpl_Factory implements Factory<TransactionFailUseCaseImpl> {
  /**
   * Despite its field name, this Provider yields a TransactionActionApi. get passes it as the
   * first constructor argument.
   */
  private final Provider<TransactionActionApi> transactionProcessApiClientProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public TransactionFailUseCaseImpl_Factory(
      Provider<TransactionActionApi> transactionProcessApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionProcessApiClientProvider = transactionProcessApiClientProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  /**
   * Adds nothing beyond the constructor. The Providers are stored unchecked and are only used once
   * get runs.
   */
  public static TransactionFailUseCaseImpl_Factory create(
      Provider<TransactionActionApi> transactionProcessApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new TransactionFailUseCaseImpl_Factory(transactionProcessApiClientProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static TransactionFailUseCaseImpl newInstance(
      TransactionActionApi transactionProcessApiClient, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new TransactionFailUseCaseImpl(transactionProcessApiClient, httpErrorHandler, telvarixApiService);
  }

  @Override
  public TransactionFailUseCaseImpl get() {
    // Every call constructs a new use case and asks each Provider again. For example, three calls
    // make three objects and nine Provider lookups.
    return newInstance(transactionProcessApiClientProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
