/*
 * Builds SearchTransactionRevisionUseCaseImpl for Dagger by pulling a TransactionRepository, a
 * FlowUseCaseHandler and a coroutine DispatcherProvider from stored providers. The constructor and
 * create() only keep the providers. get() does the resolving and leaves construction to
 * newInstance.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchTransactionRevisionUseCaseImpl_Factory implements Factory<SearchTransactionRevisionUseCaseImpl> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  /**
   * Placed before the dispatchers because this use case's constructor takes the flow handler
   * second. LoadEmoneyPaymentsUseCaseImpl_Factory uses the opposite order.
   */
  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  public SearchTransactionRevisionUseCaseImpl_Factory(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public SearchTransactionRevisionUseCaseImpl get() {
    // All three providers are consulted again on each call, so repeated get() calls never return
    // the same use case object.
    return newInstance(transactionRepositoryProvider.get(), flowUseCaseHandlerProvider.get(), coroutineDispatchersProvider.get());
  }

  public static SearchTransactionRevisionUseCaseImpl_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new SearchTransactionRevisionUseCaseImpl_Factory(transactionRepositoryProvider, flowUseCaseHandlerProvider, coroutineDispatchersProvider);
  }

  /**
   * Mirrors the use case's constructor signature one to one. A change to that constructor has to
   * be reflected here and in get().
   */
  public static SearchTransactionRevisionUseCaseImpl newInstance(
      TransactionRepository transactionRepository, FlowUseCaseHandler flowUseCaseHandler,
      DispatcherProvider coroutineDispatchers) {
    return new SearchTransactionRevisionUseCaseImpl(transactionRepository, flowUseCaseHandler, coroutineDispatchers);
  }
}
