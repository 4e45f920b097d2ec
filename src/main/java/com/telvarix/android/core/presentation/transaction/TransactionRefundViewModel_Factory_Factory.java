/*
 * Supplies TransactionRefundViewModel.Factory objects, not view models. It holds six providers for
 * a TransactionSaveUseCase, a TransactionLoaderFactory, a TransactionsFetchService, a
 * PrintTransactionReceiptService, ApplicationPreferences and a SchedulerProvider. get takes one
 * value from each and passes them to newInstance, which calls the Factory constructor in that
 * order. The returned Factory is what later builds refund view models, so these six values are
 * what each of those view models depends on.
 */
package com.telvarix.android.core.presentation.transaction;

import com.telvarix.android.core.domain.usecase.transaction.TransactionSaveUseCase;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.service.transaction.TransactionsFetchService;
import com.telvarix.android.core.printer.service.PrintTransactionReceiptService;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TransactionRefundViewModel_Factory_Factory implements Factory<TransactionRefundViewModel.Factory> {
  // One provider per Factory constructor parameter, kept in the same order as that constructor.
  private final Provider<TransactionSaveUseCase> transactionRefundUseCaseProvider;

  private final Provider<TransactionLoaderFactory> transactionLoaderFactoryProvider;

  private final Provider<TransactionsFetchService> transactionsFetchServiceProvider;

  private final Provider<PrintTransactionReceiptService> printTransactionReceiptServiceProvider;

  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  // Only stores the providers; no dependency is requested until get runs.
  public TransactionRefundViewModel_Factory_Factory(
      Provider<TransactionSaveUseCase> transactionRefundUseCaseProvider,
      Provider<TransactionLoaderFactory> transactionLoaderFactoryProvider,
      Provider<TransactionsFetchService> transactionsFetchServiceProvider,
      Provider<PrintTransactionReceiptService> printTransactionReceiptServiceProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.transactionRefundUseCaseProvider = transactionRefundUseCaseProvider;
    this.transactionLoaderFactoryProvider = transactionLoaderFactoryProvider;
    this.transactionsFetchServiceProvider = transactionsFetchServiceProvider;
    this.printTransactionReceiptServiceProvider = printTransactionReceiptServiceProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  // Every call builds a new Factory from values freshly taken from all six providers.
  @Override
  public TransactionRefundViewModel.Factory get() {
    return newInstance(transactionRefundUseCaseProvider.get(), transactionLoaderFactoryProvider.get(), transactionsFetchServiceProvider.get(), printTransactionReceiptServiceProvider.get(), applicationPreferencesProvider.get(), schedulerProvider.get());
  }

  // Static way to build this object from the six providers, with no value requested yet.
  public static TransactionRefundViewModel_Factory_Factory create(
      Provider<TransactionSaveUseCase> transactionRefundUseCaseProvider,
      Provider<TransactionLoaderFactory> transactionLoaderFactoryProvider,
      Provider<TransactionsFetchService> transactionsFetchServiceProvider,
      Provider<PrintTransactionReceiptService> printTransactionReceiptServiceProvider,
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new TransactionRefundViewModel_Factory_Factory(transactionRefundUseCaseProvider, transactionLoaderFactoryProvider, transactionsFetchServiceProvider, printTransactionReceiptServiceProvider, applicationPreferencesProvider, schedulerProvider);
  }

  // The six arguments go to the TransactionRefundViewModel.Factory constructor positionally, so
  // their order must match that constructor's parameter list.
  public static TransactionRefundViewModel.Factory newInstance(
      TransactionSaveUseCase transactionRefundUseCase,
      TransactionLoaderFactory transactionLoaderFactory,
      TransactionsFetchService transactionsFetchService,
      PrintTransactionReceiptService printTransactionReceiptService,
      ApplicationPreferences applicationPreferences, SchedulerProvider schedulerProvider) {
    return new TransactionRefundViewModel.Factory(transactionRefundUseCase, transactionLoaderFactory, transactionsFetchService, printTransactionReceiptService, applicationPreferences, schedulerProvider);
  }
}
