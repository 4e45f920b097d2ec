/*
 * Creates WechatPayPaymentService instances from seven dependencies: four transaction use cases,
 * an ErrorFactory, a UserEventService and a SchedulerProvider. Each dependency arrives through its
 * own provider, which the constructor or create stores. get resolves all seven on every call and
 * newInstance passes them to the service constructor in the same order. Adding or reordering a
 * dependency means changing the fields, the constructor, create and newInstance together, because
 * each is a positional list that must match the others.
 */
package com.telvarix.android.core.presentation.service.wechatpay;

import com.telvarix.android.core.domain.model.error.ErrorFactory;
import com.telvarix.android.core.domain.usecase.transaction.CreateTransactionByTerminalUseCase;
import com.telvarix.android.core.domain.usecase.transaction.DownloadTransactionUseCase;
import com.telvarix.android.core.domain.usecase.transaction.TransactionLookupUseCase;
import com.telvarix.android.core.domain.usecase.transaction.WechatPayTransactionUseCase;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WechatPayPaymentService_Factory implements Factory<WechatPayPaymentService> {
  /**
   * The seven provider fields follow the order in which the service constructor expects its
   * arguments, and get reads them in that order.
   */
  private final Provider<CreateTransactionByTerminalUseCase> wechatPayCreateTransactionUseCaseProvider;

  private final Provider<WechatPayTransactionUseCase> wechatPayTestTransactionUseCaseProvider;

  /**
   * Must supply a TransactionLookupUseCase, which becomes the service's third constructor
   * argument.
   */
  private final Provider<TransactionLookupUseCase> wechatPayChargeUseCaseProvider;

  private final Provider<DownloadTransactionUseCase> downloadTransactionUseCaseProvider;

  private final Provider<ErrorFactory> errorFactoryProvider;

  private final Provider<UserEventService> eventServiceProvider;

  /**
   * Supplies the SchedulerProvider that is passed last to the service.
   */
  private final Provider<SchedulerProvider> providerProvider;

  public WechatPayPaymentService_Factory(
      Provider<CreateTransactionByTerminalUseCase> wechatPayCreateTransactionUseCaseProvider,
      Provider<WechatPayTransactionUseCase> wechatPayTestTransactionUseCaseProvider,
      Provider<TransactionLookupUseCase> wechatPayChargeUseCaseProvider,
      Provider<DownloadTransactionUseCase> downloadTransactionUseCaseProvider,
      Provider<ErrorFactory> errorFactoryProvider, Provider<UserEventService> eventServiceProvider,
      Provider<SchedulerProvider> providerProvider) {
    this.wechatPayCreateTransactionUseCaseProvider = wechatPayCreateTransactionUseCaseProvider;
    this.wechatPayTestTransactionUseCaseProvider = wechatPayTestTransactionUseCaseProvider;
    this.wechatPayChargeUseCaseProvider = wechatPayChargeUseCaseProvider;
    this.downloadTransactionUseCaseProvider = downloadTransactionUseCaseProvider;
    this.errorFactoryProvider = errorFactoryProvider;
    this.eventServiceProvider = eventServiceProvider;
    this.providerProvider = providerProvider;
  }

  /**
   * Java evaluates the arguments left to right. If any provider throws, the providers before it
   * have already been resolved and no service is built.
   */
  @Override
  public WechatPayPaymentService get() {
    return newInstance(wechatPayCreateTransactionUseCaseProvider.get(), wechatPayTestTransactionUseCaseProvider.get(), wechatPayChargeUseCaseProvider.get(), downloadTransactionUseCaseProvider.get(), errorFactoryProvider.get(), eventServiceProvider.get(), providerProvider.get());
  }

  public static WechatPayPaymentService_Factory create(
      Provider<CreateTransactionByTerminalUseCase> wechatPayCreateTransactionUseCaseProvider,
      Provider<WechatPayTransactionUseCase> wechatPayTestTransactionUseCaseProvider,
      Provider<TransactionLookupUseCase> wechatPayChargeUseCaseProvider,
      Provider<DownloadTransactionUseCase> downloadTransactionUseCaseProvider,
      Provider<ErrorFactory> errorFactoryProvider, Provider<UserEventService> eventServiceProvider,
      Provider<SchedulerProvider> providerProvider) {
    return new WechatPayPaymentService_Factory(wechatPayCreateTransactionUseCaseProvider, wechatPayTestTransactionUseCaseProvider, wechatPayChargeUseCaseProvider, downloadTransactionUseCaseProvider, errorFactoryProvider, eventServiceProvider, providerProvider);
  }

  /**
   * Static so that code already holding the seven resolved values can build a service without
   * providers. Each call constructs a new WechatPayPaymentService.
   */
  public static WechatPayPaymentService newInstance(
      CreateTransactionByTerminalUseCase wechatPayCreateTransactionUseCase,
      WechatPayTransactionUseCase wechatPayTestTransactionUseCase,
      TransactionLookupUseCase wechatPayChargeUseCase,
      DownloadTransactionUseCase downloadTransactionUseCase, ErrorFactory errorFactory,
      UserEventService eventService, SchedulerProvider provider) {
    return new WechatPayPaymentService(wechatPayCreateTransactionUseCase, wechatPayTestTransactionUseCase, wechatPayChargeUseCase, downloadTransactionUseCase, errorFactory, eventService, provider);
  }
}
