/*
 * Produces SendReceiptViewModel.Factory objects from four providers. get wraps the two
 * TransactionSettingsUseCase providers in DoubleCheck.lazy, so those use cases are resolved only
 * when first requested and then reused. The scheduler provider and user event service are resolved
 * immediately. newInstance passes all four to the SendReceiptViewModel.Factory constructor in a
 * fixed order.
 */
package com.telvarix.android.core.presentation.sendreceipt;

import com.telvarix.android.core.domain.usecase.transaction.TransactionSettingsUseCase;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendReceiptViewModel_Factory_Factory implements Factory<SendReceiptViewModel.Factory> {
  /**
   * Both use case providers have the type TransactionSettingsUseCase, so only argument position
   * tells them apart. Swapping them in the constructor or in create would still compile.
   */
  private final Provider<TransactionSettingsUseCase> sendTransactionReceiptUseCaseProvider;

  private final Provider<TransactionSettingsUseCase> sendEmoneyReceiptUseCaseProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<UserEventService> userEventServiceProvider;

  public SendReceiptViewModel_Factory_Factory(
      Provider<TransactionSettingsUseCase> sendTransactionReceiptUseCaseProvider,
      Provider<TransactionSettingsUseCase> sendEmoneyReceiptUseCaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<UserEventService> userEventServiceProvider) {
    this.sendTransactionReceiptUseCaseProvider = sendTransactionReceiptUseCaseProvider;
    this.sendEmoneyReceiptUseCaseProvider = sendEmoneyReceiptUseCaseProvider;
    this.schedulerProvider = schedulerProvider;
    this.userEventServiceProvider = userEventServiceProvider;
  }

  /**
   * Each call builds new Lazy wrappers, so a use case resolved through one returned factory is not
   * shared with a factory made by a later call.
   */
  @Override
  public SendReceiptViewModel.Factory get() {
    return newInstance(DoubleCheck.lazy(sendTransactionReceiptUseCaseProvider), DoubleCheck.lazy(sendEmoneyReceiptUseCaseProvider), schedulerProvider.get(), userEventServiceProvider.get());
  }

  public static SendReceiptViewModel_Factory_Factory create(
      Provider<TransactionSettingsUseCase> sendTransactionReceiptUseCaseProvider,
      Provider<TransactionSettingsUseCase> sendEmoneyReceiptUseCaseProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<UserEventService> userEventServiceProvider) {
    return new SendReceiptViewModel_Factory_Factory(sendTransactionReceiptUseCaseProvider, sendEmoneyReceiptUseCaseProvider, schedulerProvider, userEventServiceProvider);
  }

  /**
   * The two Lazy arguments keep the same order as in get, sendTransactionReceiptUseCase first and
   * sendEmoneyReceiptUseCase second, and the constructor receives them in that order.
   */
  public static SendReceiptViewModel.Factory newInstance(
      Lazy<TransactionSettingsUseCase> sendTransactionReceiptUseCase,
      Lazy<TransactionSettingsUseCase> sendEmoneyReceiptUseCase,
      SchedulerProvider schedulerProvider, UserEventService userEventService) {
    return new SendReceiptViewModel.Factory(sendTransactionReceiptUseCase, sendEmoneyReceiptUseCase, schedulerProvider, userEventService);
  }
}
