/*
 * Creates TransactionsFetchService instances whose only dependency is a
 * DownloadTransactionsUseCase. get resolves the use case from the held provider and delegates to
 * newInstance. create and the public constructor both just store the provider.
 */
package com.telvarix.android.core.presentation.service.transaction;

import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionsFetchService_Factory implements Factory<TransactionsFetchService> {
  private final Provider<DownloadTransactionsUseCase> downloadTransactionsUseCaseProvider;

  public TransactionsFetchService_Factory(
      Provider<DownloadTransactionsUseCase> downloadTransactionsUseCaseProvider) {
    this.downloadTransactionsUseCaseProvider = downloadTransactionsUseCaseProvider;
  }

  /**
   * A new service is built and the provider is asked again on every call, so any sharing of the
   * use case depends on that provider's scope.
   */
  @Override
  public TransactionsFetchService get() {
    return newInstance(downloadTransactionsUseCaseProvider.get());
  }

  public static TransactionsFetchService_Factory create(
      Provider<DownloadTransactionsUseCase> downloadTransactionsUseCaseProvider) {
    return new TransactionsFetchService_Factory(downloadTransactionsUseCaseProvider);
  }

  /**
   * Static so that a caller holding the use case can build the service directly.
   */
  public static TransactionsFetchService newInstance(
      DownloadTransactionsUseCase downloadTransactionsUseCase) {
    return new TransactionsFetchService(downloadTransactionsUseCase);
  }
}
