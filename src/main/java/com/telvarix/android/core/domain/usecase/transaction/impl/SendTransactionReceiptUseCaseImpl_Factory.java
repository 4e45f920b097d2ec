/*
 * Creates SendTransactionReceiptUseCaseImpl objects for Dagger, combining a TransactionApi client
 * with an HttpErrorHandler and a TelvarixApiService. The three providers are held as final fields
 * and resolved only in get(), which delegates construction to newInstance. Building the factory
 * therefore never touches the dependencies themselves.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.api.client.TransactionApi;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendTransactionReceiptUseCaseImpl_Factory implements Factory<SendTransactionReceiptUseCaseImpl> {
  private final Provider<TransactionApi> transactionApiClientProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public SendTransactionReceiptUseCaseImpl_Factory(
      Provider<TransactionApi> transactionApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionApiClientProvider = transactionApiClientProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  @Override
  public SendTransactionReceiptUseCaseImpl get() {
    // Every call requests each provider once, left to right, and returns a new use case. An
    // exception from any provider propagates out of get() unchanged.
    return newInstance(transactionApiClientProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }

  public static SendTransactionReceiptUseCaseImpl_Factory create(
      Provider<TransactionApi> transactionApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new SendTransactionReceiptUseCaseImpl_Factory(transactionApiClientProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Lets callers build the use case from concrete instances without any Provider. The arguments
   * are passed through with no null check.
   */
  public static SendTransactionReceiptUseCaseImpl newInstance(TransactionApi transactionApiClient,
      HttpErrorHandler httpErrorHandler, TelvarixApiService telvarixApiService) {
    return new SendTransactionReceiptUseCaseImpl(transactionApiClient, httpErrorHandler, telvarixApiService);
  }
}
