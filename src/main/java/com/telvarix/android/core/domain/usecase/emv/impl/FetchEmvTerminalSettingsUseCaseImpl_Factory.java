/*
 * Dagger Factory that builds FetchEmvTerminalSettingsUseCaseImpl from four providers: EmvApi,
 * PreferencesTerminalRepository, HttpErrorHandler and TelvarixApiService. The constructor and
 * create only store the providers, and nothing is resolved until get runs. Each get then pulls one
 * value from every provider and passes them to a new use case. newInstance takes already-built
 * dependencies directly and bypasses the providers.
 */
package com.telvarix.android.core.domain.usecase.emv.impl;

import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.api.client.EmvApi;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchEmvTerminalSettingsUseCaseImpl_Factory implements Factory<FetchEmvTerminalSettingsUseCaseImpl> {
  private final Provider<EmvApi> emvApiClientProvider;

  private final Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  /**
   * Argument order here is emvApi, repository, error handler, api service, and create and
   * newInstance use the same order; swapping two providers of the same type would break nothing at
   * compile time.
   */
  public FetchEmvTerminalSettingsUseCaseImpl_Factory(
      Provider<EmvApi> emvApiClientProvider,
      Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.emvApiClientProvider = emvApiClientProvider;
    this.preferencesTerminalRepositoryProvider = preferencesTerminalRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  public static FetchEmvTerminalSettingsUseCaseImpl_Factory create(
      Provider<EmvApi> emvApiClientProvider,
      Provider<PreferencesTerminalRepository> preferencesTerminalRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new FetchEmvTerminalSettingsUseCaseImpl_Factory(emvApiClientProvider, preferencesTerminalRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Builds a use case from already-resolved dependencies without touching any provider.
   */
  public static FetchEmvTerminalSettingsUseCaseImpl newInstance(EmvApi emvApiClient,
      PreferencesTerminalRepository preferencesTerminalRepository,
      HttpErrorHandler httpErrorHandler, TelvarixApiService telvarixApiService) {
    return new FetchEmvTerminalSettingsUseCaseImpl(emvApiClient, preferencesTerminalRepository, httpErrorHandler, telvarixApiService);
  }

  @Override
  public FetchEmvTerminalSettingsUseCaseImpl get() {
    // Calls each provider once per get, so a provider that is not scoped yields fresh dependencies
    // for every new use case.
    return newInstance(emvApiClientProvider.get(), preferencesTerminalRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
