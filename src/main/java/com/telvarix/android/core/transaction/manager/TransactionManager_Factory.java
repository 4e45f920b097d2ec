/*
 * Dagger factory for TransactionManager. It keeps one provider for the credit-card processor and
 * one for the event dispatcher. Each get asks both providers for an instance and passes them to
 * the constructor through newInstance. The constructor and create only store the providers, so
 * nothing is resolved until get runs.
 */
package com.telvarix.android.core.transaction.manager;

import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher;
import com.telvarix.android.core.transaction.processor.CreditCardTransactionProcessor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionManager_Factory implements Factory<TransactionManager> {
  private final Provider<CreditCardTransactionProcessor> processorProvider;

  private final Provider<TransactionEventDispatcher> dispatcherProvider;

  public TransactionManager_Factory(Provider<CreditCardTransactionProcessor> processorProvider,
      Provider<TransactionEventDispatcher> dispatcherProvider) {
    this.processorProvider = processorProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public TransactionManager get() {
    // The processor is resolved before the dispatcher. Whether either is new or shared depends on
    // the bindings behind each provider, not on this factory.
    return newInstance(processorProvider.get(), dispatcherProvider.get());
  }

  public static TransactionManager_Factory create(
      Provider<CreditCardTransactionProcessor> processorProvider,
      Provider<TransactionEventDispatcher> dispatcherProvider) {
    return new TransactionManager_Factory(processorProvider, dispatcherProvider);
  }

  public static TransactionManager newInstance(CreditCardTransactionProcessor processor,
      TransactionEventDispatcher dispatcher) {
    return new TransactionManager(processor, dispatcher);
  }
}
