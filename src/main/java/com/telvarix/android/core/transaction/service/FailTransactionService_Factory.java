/*
 * Dagger factory for FailTransactionService, built from a TransactionReceiptUseCase that is
 * resolved through its provider on every get and passed to the service constructor.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.TransactionReceiptUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FailTransactionService_Factory implements Factory<FailTransactionService> {
  private final Provider<TransactionReceiptUseCase> transactionFailUseCaseProvider;

  public FailTransactionService_Factory(
      Provider<TransactionReceiptUseCase> transactionFailUseCaseProvider) {
    this.transactionFailUseCaseProvider = transactionFailUseCaseProvider;
  }

  @Override
  public FailTransactionService get() {
    return newInstance(transactionFailUseCaseProvider.get());
  }

  /**
   * Returns a new factory on each call rather than a shared one, because each factory instance is
   * bound to the provider it was given.
   */
  public static FailTransactionService_Factory create(
      Provider<TransactionReceiptUseCase> transactionFailUseCaseProvider) {
    return new FailTransactionService_Factory(transactionFailUseCaseProvider);
  }

  public static FailTransactionService newInstance(
      TransactionReceiptUseCase transactionFailUseCase) {
    return new FailTransactionService(transactionFailUseCase);
  }
}
