/*
 * Supplies DownloadEmoneyPaymentUseCaseImpl instances to Dagger by holding three providers and
 * resolving them lazily. Nothing is looked up when the factory is built. The e-money payments
 * repository, error handler and API service are fetched only inside get(), which passes them to
 * newInstance and so to the use case's constructor.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies DownloadEmoneyPaymentUseCaseImpl from an EmoneyPaymentsRepository, an HttpErrorHandler
 * and a TelvarixApiService. Nothing here checks the providers. A null one is only noticed when get()
 * dereferences it.
 */
public final class DownloadEmoneyPaymentUseCaseImpl_Factory implements Factory<DownloadEmoneyPaymentUseCaseImpl> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public DownloadEmoneyPaymentUseCaseImpl_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  @Override
  public DownloadEmoneyPaymentUseCaseImpl get() {
    // Each call resolves all three providers again and constructs a fresh use case. Two get()
    // calls therefore yield two distinct objects, even if the providers return the same
    // dependencies.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }

  public static DownloadEmoneyPaymentUseCaseImpl_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new DownloadEmoneyPaymentUseCaseImpl_Factory(emoneyPaymentsRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Takes ready-made dependencies instead of providers, so the use case can be built without the
   * Dagger graph. Its parameter order mirrors the use case constructor.
   */
  public static DownloadEmoneyPaymentUseCaseImpl newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new DownloadEmoneyPaymentUseCaseImpl(emoneyPaymentsRepository, httpErrorHandler, telvarixApiService);
  }
}
