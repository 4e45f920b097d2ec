/*
 * Dagger factory that builds a CreateTransactionService around a CreateTransactionUseCase. The use
 * case is held as a provider and resolved on each get, so every call constructs a new service
 * around whatever instance that provider returns.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateTransactionService_Factory implements Factory<CreateTransactionService> {
  private final Provider<CreateTransactionUseCase> creditCardCreateTransactionUseCaseProvider;

  public CreateTransactionService_Factory(
      Provider<CreateTransactionUseCase> creditCardCreateTransactionUseCaseProvider) {
    this.creditCardCreateTransactionUseCaseProvider = creditCardCreateTransactionUseCaseProvider;
  }

  @Override
  public CreateTransactionService get() {
    return newInstance(creditCardCreateTransactionUseCaseProvider.get());
  }

  public static CreateTransactionService_Factory create(
      Provider<CreateTransactionUseCase> creditCardCreateTransactionUseCaseProvider) {
    return new CreateTransactionService_Factory(creditCardCreateTransactionUseCaseProvider);
  }

  /**
   * get builds its service through this static method. A caller can also call it directly with a
   * use case it already holds, skipping the provider entirely.
   */
  public static CreateTransactionService newInstance(
      CreateTransactionUseCase creditCardCreateTransactionUseCase) {
    return new CreateTransactionService(creditCardCreateTransactionUseCase);
  }
}
