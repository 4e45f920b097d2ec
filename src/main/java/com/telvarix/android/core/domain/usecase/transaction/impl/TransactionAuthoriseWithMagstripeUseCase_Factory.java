/*
 * Supplies TransactionAuthoriseWithMagstripeUseCase instances through Dagger's Factory interface,
 * holding a Provider for the transaction process repository, the HTTP error handler and the API
 * service. The static create wraps the three Providers, and get pulls one value from each and
 * passes them to newInstance. newInstance only calls the use case's constructor, so callers that
 * already own the dependencies can build one directly.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionAuthoriseWithMagstripeUseCase_Factory implements Factory<TransactionAuthoriseWithMagstripeUseCase> {
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  /**
   * Stores the Providers without checking them. A null Provider is accepted here and only surfaces
   * as a NullPointerException when get dereferences it.
   */
  public TransactionAuthoriseWithMagstripeUseCase_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  public static TransactionAuthoriseWithMagstripeUseCase_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new TransactionAuthoriseWithMagstripeUseCase_Factory(transactionProcessRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static TransactionAuthoriseWithMagstripeUseCase newInstance(
      TransactionProcessRepository transactionProcessRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new TransactionAuthoriseWithMagstripeUseCase(transactionProcessRepository, httpErrorHandler, telvarixApiService);
  }

  @Override
  public TransactionAuthoriseWithMagstripeUseCase get() {
    // Builds a new use case on every call instead of reusing one. For example, two calls give two
    // separate objects, and whether they share a repository depends only on what the Providers
    // return.
    return newInstance(transactionProcessRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
