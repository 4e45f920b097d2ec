/*
 * Dagger factory for AbortTransactionService, whose single dependency is an
 * UploadSignatureUseCase. It keeps that dependency as a provider, resolves it on each get, and
 * passes it to the service constructor.
 */
package com.telvarix.android.core.transaction.service;

import com.telvarix.android.core.domain.usecase.transaction.UploadSignatureUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbortTransactionService_Factory implements Factory<AbortTransactionService> {
  /**
   * The provider is not called until get, so each built service takes whatever instance the
   * binding gives at that moment.
   */
  private final Provider<UploadSignatureUseCase> mTransactionAbortUseCaseProvider;

  public AbortTransactionService_Factory(
      Provider<UploadSignatureUseCase> mTransactionAbortUseCaseProvider) {
    this.mTransactionAbortUseCaseProvider = mTransactionAbortUseCaseProvider;
  }

  @Override
  public AbortTransactionService get() {
    return newInstance(mTransactionAbortUseCaseProvider.get());
  }

  public static AbortTransactionService_Factory create(
      Provider<UploadSignatureUseCase> mTransactionAbortUseCaseProvider) {
    return new AbortTransactionService_Factory(mTransactionAbortUseCaseProvider);
  }

  public static AbortTransactionService newInstance(
      UploadSignatureUseCase mTransactionAbortUseCase) {
    return new AbortTransactionService(mTransactionAbortUseCase);
  }
}
