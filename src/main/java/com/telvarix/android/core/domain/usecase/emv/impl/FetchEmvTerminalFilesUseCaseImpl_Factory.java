/*
 * Dagger Factory that builds FetchEmvTerminalFilesUseCaseImpl from three providers: EmvApi,
 * HttpErrorHandler and TelvarixApiService. The providers are stored at construction and queried
 * only in get. Each get call asks every provider for a value and passes the three results to a new
 * use case. newInstance skips the providers for callers that already hold the dependencies.
 */
package com.telvarix.android.core.domain.usecase.emv.impl;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.api.client.EmvApi;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchEmvTerminalFilesUseCaseImpl_Factory implements Factory<FetchEmvTerminalFilesUseCaseImpl> {
  private final Provider<EmvApi> emvApiClientProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  /**
   * Providers are stored rather than resolved here, so each provider decides whether its
   * dependency is shared or rebuilt.
   */
  public FetchEmvTerminalFilesUseCaseImpl_Factory(
      Provider<EmvApi> emvApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.emvApiClientProvider = emvApiClientProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  public static FetchEmvTerminalFilesUseCaseImpl_Factory create(Provider<EmvApi> emvApiClientProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new FetchEmvTerminalFilesUseCaseImpl_Factory(emvApiClientProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static FetchEmvTerminalFilesUseCaseImpl newInstance(EmvApi emvApiClient,
      HttpErrorHandler httpErrorHandler, TelvarixApiService telvarixApiService) {
    return new FetchEmvTerminalFilesUseCaseImpl(emvApiClient, httpErrorHandler, telvarixApiService);
  }

  @Override
  public FetchEmvTerminalFilesUseCaseImpl get() {
    // Provider values are fetched in constructor-parameter order, and a new use case is created on
    // every call.
    return newInstance(emvApiClientProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
