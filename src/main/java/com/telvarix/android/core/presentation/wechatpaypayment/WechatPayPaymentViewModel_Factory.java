/*
 * Builds WechatPayPaymentViewModel instances from three Dagger providers: the shop use case, the
 * payment service and the error factory. create only stores the providers. Each get call pulls a
 * value from every provider and hands them to newInstance, which calls the view model constructor.
 * Whether those values are shared between view models depends on how the providers are scoped.
 */
package com.telvarix.android.core.presentation.wechatpaypayment;

import com.telvarix.android.core.domain.model.error.ErrorFactory;
import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;
import com.telvarix.android.core.presentation.service.wechatpay.WechatPayPaymentService;

import javax.inject.Provider;

public final class WechatPayPaymentViewModel_Factory {
  private final Provider<GetShopUseCase> loadShopUseCaseProvider;

  private final Provider<WechatPayPaymentService> wechatPayPaymentServiceProvider;

  private final Provider<ErrorFactory> errorFactoryProvider;

  public WechatPayPaymentViewModel_Factory(
      Provider<GetShopUseCase> loadShopUseCaseProvider,
      Provider<WechatPayPaymentService> wechatPayPaymentServiceProvider,
      Provider<ErrorFactory> errorFactoryProvider) {
    this.loadShopUseCaseProvider = loadShopUseCaseProvider;
    this.wechatPayPaymentServiceProvider = wechatPayPaymentServiceProvider;
    this.errorFactoryProvider = errorFactoryProvider;
  }

  public static WechatPayPaymentViewModel_Factory create(
      Provider<GetShopUseCase> loadShopUseCaseProvider,
      Provider<WechatPayPaymentService> wechatPayPaymentServiceProvider,
      Provider<ErrorFactory> errorFactoryProvider) {
    return new WechatPayPaymentViewModel_Factory(
        loadShopUseCaseProvider,
        wechatPayPaymentServiceProvider,
        errorFactoryProvider);
  }

  /**
   * Static, so code that already holds the three dependencies can build a view model without
   * providers; the argument order matches the constructor.
   */
  public static WechatPayPaymentViewModel newInstance(GetShopUseCase loadShopUseCase,
      WechatPayPaymentService wechatPayPaymentService, ErrorFactory errorFactory) {
    return new WechatPayPaymentViewModel(loadShopUseCase, wechatPayPaymentService, errorFactory);
  }

  /**
   * All three providers are queried on every call, so no view model is cached here.
   */
  public WechatPayPaymentViewModel get() {
    return newInstance(loadShopUseCaseProvider.get(), wechatPayPaymentServiceProvider.get(), errorFactoryProvider.get());
  }
}
