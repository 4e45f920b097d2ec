/*
 * Adapts DownloadTransactionViewModel_Factory to the DownloadTransactionViewModel.Factory
 * interface: create() forwards to the delegate's get, so every call builds a new view model. The
 * static create wraps one adapter in an InstanceFactory, whose provider returns that same adapter
 * on each request.
 */
package com.telvarix.android.core.presentation.transaction;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DownloadTransactionViewModel_Factory_Impl implements DownloadTransactionViewModel.Factory {
  private final DownloadTransactionViewModel_Factory delegateFactory;

  DownloadTransactionViewModel_Factory_Impl(DownloadTransactionViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DownloadTransactionViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<DownloadTransactionViewModel.Factory> create(
      DownloadTransactionViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new DownloadTransactionViewModel_Factory_Impl(delegateFactory));
  }
}
