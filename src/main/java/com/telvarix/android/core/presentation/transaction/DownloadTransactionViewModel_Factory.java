/*
 * Builds DownloadTransactionViewModel instances from two Dagger providers: one for the
 * SchedulerProvider and one for the DownloadTransactionUseCase. The static create only stores the
 * providers. get pulls one value from each provider at call time and hands both to newInstance,
 * which calls the view model constructor with the arguments in the same order. Each get therefore
 * yields a new view model, and the dependencies it receives depend on how each provider is scoped.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionUseCase;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import javax.inject.Provider;

public final class DownloadTransactionViewModel_Factory {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<DownloadTransactionUseCase> downloadTransactionUseCaseProvider;

  public DownloadTransactionViewModel_Factory(Provider<SchedulerProvider> schedulerProvider,
      Provider<DownloadTransactionUseCase> downloadTransactionUseCaseProvider) {
    this.schedulerProvider = schedulerProvider;
    this.downloadTransactionUseCaseProvider = downloadTransactionUseCaseProvider;
  }

  /**
   * Takes the same provider pair as the constructor and does no work beyond storing them.
   */
  public static DownloadTransactionViewModel_Factory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<DownloadTransactionUseCase> downloadTransactionUseCaseProvider) {
    return new DownloadTransactionViewModel_Factory(schedulerProvider, downloadTransactionUseCaseProvider);
  }

  public static DownloadTransactionViewModel newInstance(SchedulerProvider schedulerProvider,
      DownloadTransactionUseCase downloadTransactionUseCase) {
    return new DownloadTransactionViewModel(schedulerProvider, downloadTransactionUseCase);
  }

  public DownloadTransactionViewModel get() {
    return newInstance(schedulerProvider.get(), downloadTransactionUseCaseProvider.get());
  }
}
