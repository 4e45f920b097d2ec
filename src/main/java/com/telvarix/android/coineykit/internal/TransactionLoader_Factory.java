/*
 * Dagger factory for TransactionLoader. It holds one provider per constructor dependency: the find
 * use case, the holder mapper, the download service and an ExecutorService. get() resolves all
 * four and hands them to newInstance, which calls the constructor. Nothing is resolved when the
 * factory itself is created through create or the constructor.
 */
package com.telvarix.android.coineykit.internal;

import com.telvarix.android.coineykit.TransactionHolderMapper;
import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class TransactionLoader_Factory implements Factory<TransactionLoader> {
  private final Provider<FindTransactionUseCase> findTransactionUseCaseProvider;

  private final Provider<TransactionHolderMapper> transactionHolderFactoryProvider;

  private final Provider<TransactionDownloadService> transactionDownloadServiceProvider;

  private final Provider<ExecutorService> executorProvider;

  public TransactionLoader_Factory(Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<TransactionHolderMapper> transactionHolderFactoryProvider,
      Provider<TransactionDownloadService> transactionDownloadServiceProvider,
      Provider<ExecutorService> executorProvider) {
    this.findTransactionUseCaseProvider = findTransactionUseCaseProvider;
    this.transactionHolderFactoryProvider = transactionHolderFactoryProvider;
    this.transactionDownloadServiceProvider = transactionDownloadServiceProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public TransactionLoader get() {
    // Each provider's get() runs once per call, in argument order, and every call yields a new
    // TransactionLoader.
    return newInstance(findTransactionUseCaseProvider.get(), transactionHolderFactoryProvider.get(),
        transactionDownloadServiceProvider.get(), executorProvider.get());
  }

  public static TransactionLoader_Factory create(
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<TransactionHolderMapper> transactionHolderFactoryProvider,
      Provider<TransactionDownloadService> transactionDownloadServiceProvider,
      Provider<ExecutorService> executorProvider) {
    return new TransactionLoader_Factory(findTransactionUseCaseProvider,
        transactionHolderFactoryProvider, transactionDownloadServiceProvider, executorProvider);
  }

  /**
   * The parameter order must match TransactionLoader's constructor: use case, mapper, download
   * service, then executor.
   */
  public static TransactionLoader newInstance(FindTransactionUseCase findTransactionUseCase,
      TransactionHolderMapper transactionHolderFactory,
      TransactionDownloadService transactionDownloadService, ExecutorService executor) {
    return new TransactionLoader(findTransactionUseCase, transactionHolderFactory,
        transactionDownloadService, executor);
  }
}
