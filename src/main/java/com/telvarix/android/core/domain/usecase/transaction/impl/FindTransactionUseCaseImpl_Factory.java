/*
 * Creates FindTransactionUseCaseImpl instances for Dagger from a TransactionRepository, a
 * coroutine DispatcherProvider and a UseCaseHandler. The providers are captured when the factory
 * is built and resolved only when get() is called. Each call yields a separate use case built by
 * newInstance.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.presentation.domain.UseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindTransactionUseCaseImpl_Factory implements Factory<FindTransactionUseCaseImpl> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  /**
   * Comes second, ahead of the handler, because the use case constructor takes the dispatchers
   * before the UseCaseHandler. Otherwise the shape matches the sales factory.
   */
  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  private final Provider<UseCaseHandler> useCaseHandlerProvider;

  public FindTransactionUseCaseImpl_Factory(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.useCaseHandlerProvider = useCaseHandlerProvider;
  }

  @Override
  public FindTransactionUseCaseImpl get() {
    return newInstance(transactionRepositoryProvider.get(), coroutineDispatchersProvider.get(), useCaseHandlerProvider.get());
  }

  public static FindTransactionUseCaseImpl_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<UseCaseHandler> useCaseHandlerProvider) {
    return new FindTransactionUseCaseImpl_Factory(transactionRepositoryProvider, coroutineDispatchersProvider, useCaseHandlerProvider);
  }

  /**
   * Needs no Provider, so the use case can be constructed from plain instances. No argument is
   * checked for null here.
   */
  public static FindTransactionUseCaseImpl newInstance(TransactionRepository transactionRepository,
      DispatcherProvider coroutineDispatchers, UseCaseHandler useCaseHandler) {
    return new FindTransactionUseCaseImpl(transactionRepository, coroutineDispatchers, useCaseHandler);
  }
}
