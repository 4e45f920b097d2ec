/*
 * Dagger Factory that builds RequestEmvRkiUseCaseImpl from EmvApi, HttpErrorHandler and
 * TelvarixApiService providers. The providers are kept until get, which resolves each one and
 * passes the values in constructor order to a new use case. newInstance accepts ready dependencies
 * for callers that do not need providers.
 */
package com.telvarix.android.core.domain.usecase.emv.impl;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.api.client.EmvApi;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestEmvRkiUseCaseImpl_Factory implements Factory<RequestEmvRkiUseCaseImpl> {
  private final Provider<EmvApi> emvApiClientProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  /**
   * Only stores the providers, so no dependency is created until get is called.
   */
  public RequestEmvRkiUseCaseImpl_Factory(Provider<EmvApi> emvApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.emvApiClientProvider = emvApiClientProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  public static RequestEmvRkiUseCaseImpl_Factory create(Provider<EmvApi> emvApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new RequestEmvRkiUseCaseImpl_Factory(emvApiClientProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static RequestEmvRkiUseCaseImpl newInstance(EmvApi emvApiClient,
      HttpErrorHandler httpErrorHandler, TelvarixApiService telvarixApiService) {
    return new RequestEmvRkiUseCaseImpl(emvApiClient, httpErrorHandler, telvarixApiService);
  }

  @Override
  public RequestEmvRkiUseCaseImpl get() {
    // Each call resolves all three providers again and returns a new use case rather than a cached
    // one.
    return newInstance(emvApiClientProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
