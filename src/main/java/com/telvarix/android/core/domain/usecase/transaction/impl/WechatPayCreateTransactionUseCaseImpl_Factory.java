/*
 * Creates WechatPayCreateTransactionUseCaseImpl objects for Dagger. Its first dependency is a
 * TransactionRepository, not the transaction process repository used by the charge and refund
 * factories. The error handler and API service complete the set. get asks each of the three
 * Providers once per call, then delegates to the static newInstance.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WechatPayCreateTransactionUseCaseImpl_Factory implements Factory<WechatPayCreateTransactionUseCaseImpl> {
  /**
   * Provides the TransactionRepository that becomes the first constructor argument of each use
   * case built by get.
   */
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public WechatPayCreateTransactionUseCaseImpl_Factory(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  /**
   * Equivalent to calling the constructor. The returned factory holds the same three Providers and
   * does no caching of its own.
   */
  public static WechatPayCreateTransactionUseCaseImpl_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new WechatPayCreateTransactionUseCaseImpl_Factory(transactionRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static WechatPayCreateTransactionUseCaseImpl newInstance(
      TransactionRepository transactionRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new WechatPayCreateTransactionUseCaseImpl(transactionRepository, httpErrorHandler, telvarixApiService);
  }

  @Override
  public WechatPayCreateTransactionUseCaseImpl get() {
    // Each call resolves the Providers again and returns a new use case. If the repository
    // Provider throws, nothing is constructed.
    return newInstance(transactionRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
