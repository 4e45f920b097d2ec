/*
 * Builds CreditCardCreateTransactionUseCaseImpl objects for Dagger from three providers: a
 * TransactionRepository, an HttpErrorHandler and a TelvarixApiService. The constructor stores the
 * providers, and each get() call pulls one value from each provider and hands them to newInstance,
 * which calls the use case's constructor.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreditCardCreateTransactionUseCaseImpl_Factory implements Factory<CreditCardCreateTransactionUseCaseImpl> {
  /**
   * Queried once per get() call. Whether it returns a shared repository or a fresh one depends on
   * the provider, not on this class.
   */
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public CreditCardCreateTransactionUseCaseImpl_Factory(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  @Override
  public CreditCardCreateTransactionUseCaseImpl get() {
    // Java evaluates arguments left to right, so the repository provider is asked first and the
    // API service provider last. Nothing here caches the result, so every call returns a new use
    // case object.
    return newInstance(transactionRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }

  public static CreditCardCreateTransactionUseCaseImpl_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new CreditCardCreateTransactionUseCaseImpl_Factory(transactionRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static CreditCardCreateTransactionUseCaseImpl newInstance(
      TransactionRepository transactionRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new CreditCardCreateTransactionUseCaseImpl(transactionRepository, httpErrorHandler, telvarixApiService);
  }
}
