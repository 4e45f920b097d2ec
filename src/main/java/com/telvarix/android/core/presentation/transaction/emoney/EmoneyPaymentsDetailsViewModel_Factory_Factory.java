/*
 * Builds EmoneyPaymentsDetailsViewModel.Factory objects for Dagger from four providers: the
 * aggregate service, the status use case, the receipt print service and the scheduler provider.
 * The constructor, or create, only stores the providers. get resolves all four and passes them to
 * newInstance, which calls the Factory constructor. Nothing is cached here, so each get call
 * returns a new Factory built from whatever the providers hand out at that moment.
 */
package com.telvarix.android.core.presentation.transaction.emoney;

import com.telvarix.android.core.domain.usecase.transaction.EmoneyStatusUseCase;
import com.telvarix.android.core.infrastructure.service.transaction.EmoneyPaymentsAggregateService;
import com.telvarix.android.core.printer.service.PrintEmoneyPaymentsReceiptService;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmoneyPaymentsDetailsViewModel_Factory_Factory implements Factory<EmoneyPaymentsDetailsViewModel.Factory> {
  private final Provider<EmoneyPaymentsAggregateService> emoneyPaymentsAggregateServiceProvider;

  /**
   * Supplies the EmoneyStatusUseCase that becomes the second constructor argument of the Factory.
   */
  private final Provider<EmoneyStatusUseCase> downloadEmoneyPaymentUseCaseProvider;

  private final Provider<PrintEmoneyPaymentsReceiptService> printEmoneyPaymentsReceiptServiceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public EmoneyPaymentsDetailsViewModel_Factory_Factory(
      Provider<EmoneyPaymentsAggregateService> emoneyPaymentsAggregateServiceProvider,
      Provider<EmoneyStatusUseCase> downloadEmoneyPaymentUseCaseProvider,
      Provider<PrintEmoneyPaymentsReceiptService> printEmoneyPaymentsReceiptServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.emoneyPaymentsAggregateServiceProvider = emoneyPaymentsAggregateServiceProvider;
    this.downloadEmoneyPaymentUseCaseProvider = downloadEmoneyPaymentUseCaseProvider;
    this.printEmoneyPaymentsReceiptServiceProvider = printEmoneyPaymentsReceiptServiceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EmoneyPaymentsDetailsViewModel.Factory get() {
    // The providers are resolved left to right on each call. If any of them throws, no Factory is
    // built and the exception reaches the caller of get.
    return newInstance(emoneyPaymentsAggregateServiceProvider.get(), downloadEmoneyPaymentUseCaseProvider.get(), printEmoneyPaymentsReceiptServiceProvider.get(), schedulerProvider.get());
  }

  /**
   * Static alternative to the constructor; it returns the concrete type so callers can keep it as
   * a Dagger Factory.
   */
  public static EmoneyPaymentsDetailsViewModel_Factory_Factory create(
      Provider<EmoneyPaymentsAggregateService> emoneyPaymentsAggregateServiceProvider,
      Provider<EmoneyStatusUseCase> downloadEmoneyPaymentUseCaseProvider,
      Provider<PrintEmoneyPaymentsReceiptService> printEmoneyPaymentsReceiptServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new EmoneyPaymentsDetailsViewModel_Factory_Factory(emoneyPaymentsAggregateServiceProvider, downloadEmoneyPaymentUseCaseProvider, printEmoneyPaymentsReceiptServiceProvider, schedulerProvider);
  }

  /**
   * Takes ready instances rather than providers, so a Factory can be built without a Dagger graph.
   * The argument order must match the Factory constructor: aggregate service, status use case,
   * print service, scheduler provider.
   */
  public static EmoneyPaymentsDetailsViewModel.Factory newInstance(
      EmoneyPaymentsAggregateService emoneyPaymentsAggregateService,
      EmoneyStatusUseCase downloadEmoneyPaymentUseCase,
      PrintEmoneyPaymentsReceiptService printEmoneyPaymentsReceiptService,
      SchedulerProvider schedulerProvider) {
    return new EmoneyPaymentsDetailsViewModel.Factory(emoneyPaymentsAggregateService, downloadEmoneyPaymentUseCase, printEmoneyPaymentsReceiptService, schedulerProvider);
  }
}
