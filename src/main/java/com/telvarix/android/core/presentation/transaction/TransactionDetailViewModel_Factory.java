/*
 * Builds a TransactionDetailViewModel from a GetUserUseCase provider and a TransactionLoader
 * provider. get resolves both providers at call time and passes the values to newInstance, so each
 * call constructs a new view model. newInstance can also be called directly when both dependencies
 * are already at hand. The field named loadLoginUserUseCaseProvider holds the GetUserUseCase
 * provider.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.domain.usecase.user.GetUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionDetailViewModel_Factory implements Factory<TransactionDetailViewModel> {
  private final Provider<GetUserUseCase> loadLoginUserUseCaseProvider;

  private final Provider<TransactionLoader> transactionLoaderProvider;

  public TransactionDetailViewModel_Factory(Provider<GetUserUseCase> loadLoginUserUseCaseProvider,
      Provider<TransactionLoader> transactionLoaderProvider) {
    this.loadLoginUserUseCaseProvider = loadLoginUserUseCaseProvider;
    this.transactionLoaderProvider = transactionLoaderProvider;
  }

  @Override
  public TransactionDetailViewModel get() {
    return newInstance(loadLoginUserUseCaseProvider.get(), transactionLoaderProvider.get());
  }

  public static TransactionDetailViewModel_Factory create(
      Provider<GetUserUseCase> loadLoginUserUseCaseProvider,
      Provider<TransactionLoader> transactionLoaderProvider) {
    return new TransactionDetailViewModel_Factory(loadLoginUserUseCaseProvider, transactionLoaderProvider);
  }

  public static TransactionDetailViewModel newInstance(GetUserUseCase loadLoginUserUseCase,
      TransactionLoader transactionLoader) {
    return new TransactionDetailViewModel(loadLoginUserUseCase, transactionLoader);
  }
}
