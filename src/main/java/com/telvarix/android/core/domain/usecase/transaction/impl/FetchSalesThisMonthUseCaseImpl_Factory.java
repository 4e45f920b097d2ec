/*
 * Provides FetchSalesThisMonthUseCaseImpl to Dagger, wiring it with a TransactionRepository, a
 * UseCaseHandler and a coroutine DispatcherProvider. Each get() resolves the three providers and
 * constructs a new use case through newInstance. create() and the public constructor both just
 * store the providers.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FetchSalesThisMonthUseCaseImpl_Factory implements Factory<FetchSalesThisMonthUseCaseImpl> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<UseCaseHandler> handlerProvider;

  /**
   * Supplies the coroutine dispatchers, which the use case receives as its third constructor
   * argument, after the handler. FindTransactionUseCaseImpl_Factory uses a different order.
   */
  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  public FetchSalesThisMonthUseCaseImpl_Factory(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<UseCaseHandler> handlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.handlerProvider = handlerProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public FetchSalesThisMonthUseCaseImpl get() {
    return newInstance(transactionRepositoryProvider.get(), handlerProvider.get(), coroutineDispatchersProvider.get());
  }

  public static FetchSalesThisMonthUseCaseImpl_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<UseCaseHandler> handlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new FetchSalesThisMonthUseCaseImpl_Factory(transactionRepositoryProvider, handlerProvider, coroutineDispatchersProvider);
  }

  public static FetchSalesThisMonthUseCaseImpl newInstance(
      TransactionRepository transactionRepository, UseCaseHandler handler,
      DispatcherProvider coroutineDispatchers) {
    // The argument order of repository, handler, dispatchers matches the use case constructor
    // exactly. This is the only place the factory names that constructor.
    return new FetchSalesThisMonthUseCaseImpl(transactionRepository, handler, coroutineDispatchers);
  }
}
