/*
 * Supplies SendEmoneyReceiptUseCaseImpl to Dagger from an EmoneyPaymentApi client, an
 * HttpErrorHandler and a TelvarixApiService. Unlike the repository-based factories, it hands the
 * use case an API client directly. get() resolves the three providers and passes them to
 * newInstance, which invokes the constructor.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.api.client.EmoneyPaymentApi;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendEmoneyReceiptUseCaseImpl_Factory implements Factory<SendEmoneyReceiptUseCaseImpl> {
  /**
   * Typed by EmoneyPaymentApi, so the use case receives whatever binding of that type the graph
   * holds.
   */
  private final Provider<EmoneyPaymentApi> emoneyApiClientProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public SendEmoneyReceiptUseCaseImpl_Factory(
      Provider<EmoneyPaymentApi> emoneyApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.emoneyApiClientProvider = emoneyApiClientProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  @Override
  public SendEmoneyReceiptUseCaseImpl get() {
    // Returns a fresh use case on every call. The API client, error handler and API service are
    // requested in that order each time.
    return newInstance(emoneyApiClientProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }

  public static SendEmoneyReceiptUseCaseImpl_Factory create(
      Provider<EmoneyPaymentApi> emoneyApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new SendEmoneyReceiptUseCaseImpl_Factory(emoneyApiClientProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static SendEmoneyReceiptUseCaseImpl newInstance(EmoneyPaymentApi emoneyApiClient,
      HttpErrorHandler httpErrorHandler, TelvarixApiService telvarixApiService) {
    return new SendEmoneyReceiptUseCaseImpl(emoneyApiClient, httpErrorHandler, telvarixApiService);
  }
}
