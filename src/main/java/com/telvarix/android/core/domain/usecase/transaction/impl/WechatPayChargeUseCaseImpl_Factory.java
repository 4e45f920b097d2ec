/*
 * Builds WechatPayChargeUseCaseImpl objects for Dagger from a transaction process repository, an
 * HTTP error handler and an API service, each reached through a Provider. create or the
 * constructor records the Providers. get fetches one value from each and passes them to
 * newInstance, which calls the use case's constructor.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WechatPayChargeUseCaseImpl_Factory implements Factory<WechatPayChargeUseCaseImpl> {
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  /**
   * Accepts the Providers as given, without null checks. A missing binding shows up only when get
   * is first called.
   */
  public WechatPayChargeUseCaseImpl_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  public static WechatPayChargeUseCaseImpl_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new WechatPayChargeUseCaseImpl_Factory(transactionProcessRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Static shortcut for callers that already hold the three dependencies. It skips the Providers
   * completely.
   */
  public static WechatPayChargeUseCaseImpl newInstance(
      TransactionProcessRepository transactionProcessRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new WechatPayChargeUseCaseImpl(transactionProcessRepository, httpErrorHandler, telvarixApiService);
  }

  @Override
  public WechatPayChargeUseCaseImpl get() {
    // Resolves the repository, then the error handler, then the API service. Two calls return two
    // distinct use-case objects.
    return newInstance(transactionProcessRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
