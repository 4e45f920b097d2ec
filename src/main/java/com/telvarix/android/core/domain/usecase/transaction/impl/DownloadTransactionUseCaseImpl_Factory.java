/*
 * Produces DownloadTransactionUseCaseImpl objects for Dagger from a TransactionRepository, an
 * HttpErrorHandler and a TelvarixApiService, each held behind a Provider. The constructor and
 * create() only store the providers. get() resolves them and delegates the actual construction to
 * newInstance.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadTransactionUseCaseImpl_Factory implements Factory<DownloadTransactionUseCaseImpl> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public DownloadTransactionUseCaseImpl_Factory(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  @Override
  public DownloadTransactionUseCaseImpl get() {
    // If a provider throws, get() throws before any use case exists. Because arguments are
    // evaluated left to right, the providers to its left have already been queried by then.
    return newInstance(transactionRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }

  /**
   * Static twin of the public constructor. It adds no checks, so a null provider only fails later,
   * when get() is called.
   */
  public static DownloadTransactionUseCaseImpl_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new DownloadTransactionUseCaseImpl_Factory(transactionRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static DownloadTransactionUseCaseImpl newInstance(
      TransactionRepository transactionRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new DownloadTransactionUseCaseImpl(transactionRepository, httpErrorHandler, telvarixApiService);
  }
}
