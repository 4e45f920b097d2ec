/*
 * Builds ReceiptViewModel.Factory instances for Dagger from three providers: the transaction
 * lookup use case, the receipt print service and the scheduler provider. get() asks each provider
 * for a value on every call and passes the values to newInstance, which calls the Factory
 * constructor. This class caches nothing, so every get() yields a new Factory. create wraps the
 * providers exactly as the constructor does.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.domain.usecase.transaction.FindTransactionUseCase;
import com.telvarix.android.core.printer.service.PrintTransactionReceiptService;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptViewModel_Factory_Factory implements Factory<ReceiptViewModel.Factory> {
  private final Provider<FindTransactionUseCase> findTransactionUseCaseProvider;

  private final Provider<PrintTransactionReceiptService> printTransactionReceiptServiceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public ReceiptViewModel_Factory_Factory(
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<PrintTransactionReceiptService> printTransactionReceiptServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.findTransactionUseCaseProvider = findTransactionUseCaseProvider;
    this.printTransactionReceiptServiceProvider = printTransactionReceiptServiceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ReceiptViewModel.Factory newInstance(
      FindTransactionUseCase findTransactionUseCase,
      PrintTransactionReceiptService printTransactionReceiptService,
      SchedulerProvider schedulerProvider) {
    // The argument order must match the Factory constructor: find use case, then print service,
    // then scheduler provider.
    return new ReceiptViewModel.Factory(findTransactionUseCase, printTransactionReceiptService, schedulerProvider);
  }

  @Override
  public ReceiptViewModel.Factory get() {
    // Providers are resolved here at get() time, not when this factory is constructed.
    return newInstance(
        findTransactionUseCaseProvider.get(), printTransactionReceiptServiceProvider.get(), schedulerProvider.get());
  }

  public static ReceiptViewModel_Factory_Factory create(
      Provider<FindTransactionUseCase> findTransactionUseCaseProvider,
      Provider<PrintTransactionReceiptService> printTransactionReceiptServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new ReceiptViewModel_Factory_Factory(findTransactionUseCaseProvider, printTransactionReceiptServiceProvider, schedulerProvider);
  }
}
