/*
 * Dagger factory for DetermineTransactionAcquirerService, whose one dependency is a
 * TransactionDetailUseCase. The provider is kept unresolved until get, and each get resolves it
 * once and constructs a new service from the result.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.TransactionDetailUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetermineTransactionAcquirerService_Factory implements Factory<DetermineTransactionAcquirerService> {
  private final Provider<TransactionDetailUseCase> transactionDecideUseCaseProvider;

  public DetermineTransactionAcquirerService_Factory(
      Provider<TransactionDetailUseCase> transactionDecideUseCaseProvider) {
    this.transactionDecideUseCaseProvider = transactionDecideUseCaseProvider;
  }

  @Override
  public DetermineTransactionAcquirerService get() {
    return newInstance(transactionDecideUseCaseProvider.get());
  }

  public static DetermineTransactionAcquirerService_Factory create(
      Provider<TransactionDetailUseCase> transactionDecideUseCaseProvider) {
    return new DetermineTransactionAcquirerService_Factory(transactionDecideUseCaseProvider);
  }

  /**
   * Used by get, and also callable directly with a ready TransactionDetailUseCase when no provider
   * is at hand; no caching happens on either path.
   */
  public static DetermineTransactionAcquirerService newInstance(
      TransactionDetailUseCase transactionDecideUseCase) {
    return new DetermineTransactionAcquirerService(transactionDecideUseCase);
  }
}
