/*
 * Adapts a TransactionHistoryViewModel_Factory to the TransactionHistoryViewModel.Factory
 * interface: create() returns delegateFactory.get(). The static create wraps one adapter instance
 * in a Provider that always returns that same instance.
 */
package com.telvarix.android.core.presentation.transaction;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TransactionHistoryViewModel_Factory_Impl implements TransactionHistoryViewModel.Factory {
  private final TransactionHistoryViewModel_Factory delegateFactory;

  TransactionHistoryViewModel_Factory_Impl(TransactionHistoryViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TransactionHistoryViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<TransactionHistoryViewModel.Factory> create(
      TransactionHistoryViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new TransactionHistoryViewModel_Factory_Impl(delegateFactory));
  }
}
