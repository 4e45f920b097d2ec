/*
 * Supplies LoadEmoneyPaymentsUseCaseImpl to Dagger from an EmoneyPaymentsRepository, a coroutine
 * DispatcherProvider and a FlowUseCaseHandler. Its three providers are stored unchanged and
 * queried only in get(), which forwards the resolved values to newInstance. Because newInstance
 * always calls the constructor, every get() returns a new use case, and any sharing must happen
 * outside this class.
 */
package com.telvarix.android.core.domain.usecase.transaction.impl;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadEmoneyPaymentsUseCaseImpl_Factory implements Factory<LoadEmoneyPaymentsUseCaseImpl> {
  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  /**
   * Holds the FlowUseCaseHandler type rather than the plain UseCaseHandler taken by the sales and
   * find-transaction factories.
   */
  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  public LoadEmoneyPaymentsUseCaseImpl_Factory(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadEmoneyPaymentsUseCaseImpl get() {
    // Resolution order is repository, dispatchers, flow handler. A failing provider stops the call
    // before the use case is constructed.
    return newInstance(emoneyPaymentsRepositoryProvider.get(), coroutineDispatchersProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadEmoneyPaymentsUseCaseImpl_Factory create(
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadEmoneyPaymentsUseCaseImpl_Factory(emoneyPaymentsRepositoryProvider, coroutineDispatchersProvider, flowUseCaseHandlerProvider);
  }

  public static LoadEmoneyPaymentsUseCaseImpl newInstance(
      EmoneyPaymentsRepository emoneyPaymentsRepository, DispatcherProvider coroutineDispatchers,
      FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadEmoneyPaymentsUseCaseImpl(emoneyPaymentsRepository, coroutineDispatchers, flowUseCaseHandler);
  }
}
