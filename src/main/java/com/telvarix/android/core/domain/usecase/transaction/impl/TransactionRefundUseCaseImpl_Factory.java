/*
 * Supplies TransactionRefundUseCaseImpl instances through Dagger's Factory interface. It holds
 * Providers for the transaction process repository, the HTTP error handler and the API service.
 * get resolves each Provider once per call and delegates to the static newInstance, which can also
 * be called directly with dependencies already in hand.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionRefundUseCaseImpl_Factory implements Factory<TransactionRefundUseCaseImpl> {
  /**
   * This Provider is consulted first on each get call. If it throws, the error handler and API
   * service Providers are not reached.
   */
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public TransactionRefundUseCaseImpl_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  public static TransactionRefundUseCaseImpl_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new TransactionRefundUseCaseImpl_Factory(transactionProcessRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Forwards its three arguments unchanged, and in the same order, to the use case's constructor.
   * The factory itself keeps no reference to them.
   */
  public static TransactionRefundUseCaseImpl newInstance(
      TransactionProcessRepository transactionProcessRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new TransactionRefundUseCaseImpl(transactionProcessRepository, httpErrorHandler, telvarixApiService);
  }

  @Override
  public TransactionRefundUseCaseImpl get() {
    // Builds a fresh TransactionRefundUseCaseImpl on every call. Whether successive instances
    // share dependencies is decided entirely by the Providers.
    return newInstance(transactionProcessRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
