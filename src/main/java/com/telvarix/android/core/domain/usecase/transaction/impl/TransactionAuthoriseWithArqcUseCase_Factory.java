/*
 * Builds TransactionAuthoriseWithArqcUseCase objects through Dagger's Factory interface by keeping
 * one javax.inject Provider for each of its three dependencies. Wiring code calls create once to
 * get the factory and then calls get for each instance. newInstance is the static path that skips
 * the Providers when the repository, error handler and API service are already at hand.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionProcessRepository;
import com.telvarix.android.core.infrastructure.api.HttpErrorHandler;
import com.telvarix.android.core.infrastructure.service.api.TelvarixApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionAuthoriseWithArqcUseCase_Factory implements Factory<TransactionAuthoriseWithArqcUseCase> {
  /**
   * The factory never caches what this Provider returns and asks it again on every get call, so
   * whether use cases share a repository depends only on how the Provider was bound.
   */
  private final Provider<TransactionProcessRepository> transactionProcessRepositoryProvider;

  private final Provider<HttpErrorHandler> httpErrorHandlerProvider;

  private final Provider<TelvarixApiService> telvarixApiServiceProvider;

  public TransactionAuthoriseWithArqcUseCase_Factory(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    this.transactionProcessRepositoryProvider = transactionProcessRepositoryProvider;
    this.httpErrorHandlerProvider = httpErrorHandlerProvider;
    this.telvarixApiServiceProvider = telvarixApiServiceProvider;
  }

  public static TransactionAuthoriseWithArqcUseCase_Factory create(
      Provider<TransactionProcessRepository> transactionProcessRepositoryProvider,
      Provider<HttpErrorHandler> httpErrorHandlerProvider,
      Provider<TelvarixApiService> telvarixApiServiceProvider) {
    return new TransactionAuthoriseWithArqcUseCase_Factory(transactionProcessRepositoryProvider, httpErrorHandlerProvider, telvarixApiServiceProvider);
  }

  public static TransactionAuthoriseWithArqcUseCase newInstance(
      TransactionProcessRepository transactionProcessRepository, HttpErrorHandler httpErrorHandler,
      TelvarixApiService telvarixApiService) {
    return new TransactionAuthoriseWithArqcUseCase(transactionProcessRepository, httpErrorHandler, telvarixApiService);
  }

  @Override
  public TransactionAuthoriseWithArqcUseCase get() {
    // Asks the Providers in constructor order: repository, then error handler, then API service.
    // If one throws, the later ones are not asked and no use case is built. Three get calls yield
    // three distinct use-case objects.
    return newInstance(transactionProcessRepositoryProvider.get(), httpErrorHandlerProvider.get(), telvarixApiServiceProvider.get());
  }
}
