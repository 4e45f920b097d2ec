/*
 * Provides TransactionDetailViewModel.Factory rather than the view model itself. It holds
 * providers for a GetUserUseCase and a TransactionLoaderFactory; get pulls one value from each,
 * and newInstance passes them to the TransactionDetailViewModel.Factory constructor, so each get
 * returns a new Factory. Unlike TransactionDetailViewModel_Factory, it takes a
 * TransactionLoaderFactory instead of a TransactionLoader.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.domain.usecase.user.GetUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionDetailViewModel_Factory_Factory implements Factory<TransactionDetailViewModel.Factory> {
  private final Provider<GetUserUseCase> loadLoginUserUseCaseProvider;

  private final Provider<TransactionLoaderFactory> transactionLoaderFactoryProvider;

  public TransactionDetailViewModel_Factory_Factory(
      Provider<GetUserUseCase> loadLoginUserUseCaseProvider,
      Provider<TransactionLoaderFactory> transactionLoaderFactoryProvider) {
    this.loadLoginUserUseCaseProvider = loadLoginUserUseCaseProvider;
    this.transactionLoaderFactoryProvider = transactionLoaderFactoryProvider;
  }

  @Override
  public TransactionDetailViewModel.Factory get() {
    return newInstance(loadLoginUserUseCaseProvider.get(), transactionLoaderFactoryProvider.get());
  }

  public static TransactionDetailViewModel_Factory_Factory create(
      Provider<GetUserUseCase> loadLoginUserUseCaseProvider,
      Provider<TransactionLoaderFactory> transactionLoaderFactoryProvider) {
    return new TransactionDetailViewModel_Factory_Factory(loadLoginUserUseCaseProvider, transactionLoaderFactoryProvider);
  }

  /**
   * Usable without providers when both dependencies are already resolved.
   */
  public static TransactionDetailViewModel.Factory newInstance(
      GetUserUseCase loadLoginUserUseCase, TransactionLoaderFactory transactionLoaderFactory) {
    return new TransactionDetailViewModel.Factory(loadLoginUserUseCase, transactionLoaderFactory);
  }
}
