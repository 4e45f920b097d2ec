/*
 * Creates TransactionAuthoriseWithTcUseCase objects on demand for Dagger from three Providers:
 * transaction process repository, HTTP error handler and API service. create builds the factory
 * from those Providers, and get resolves them and delegates to the static newInstance, which calls
 * the use case's constructor.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionAuthoriseWithTcUseCase_Factory implements Factory<TransactionAuthoriseWithTcUseCase> {
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public TransactionAuthoriseWithTcUseCase_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  /**
   * Static entry point equivalent to the constructor. It adds no validation or caching, so the
   * factory it returns behaves exactly like one built with new.
   */
  public static TransactionAuthoriseWithTcUseCase_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new TransactionAuthoriseWithTcUseCase_Factory(transactionProcessRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  /**
   * Lets a caller bypass the Providers entirely. The three arguments reach the use case's
   * constructor in the same order that get passes them.
   */
  public static TransactionAuthoriseWithTcUseCase newInstance(
      TransactionProcessRepository transactionProcessRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new TransactionAuthoriseWithTcUseCase(transactionProcessRepository, httpErrorHandler, telvarixApiService);
  }

  @Override
  public TransactionAuthoriseWithTcUseCase get() {
    // Each call does exactly one get on every Provider before constructing. A Provider that builds
    // fresh objects therefore yields a use case with fresh dependencies every time.
    return newInstance(transactionProcessRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
