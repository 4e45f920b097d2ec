/*
 * Adapts the provider-backed factory to WechatPayPaymentViewModel.Factory: each create call
 * delegates to get and yields a new view model. The static create wraps one adapter in an
 * InstanceFactory, so Dagger hands out that same adapter.
 */
package com.telvarix.android.core.presentation.wechatpaypayment;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class WechatPayPaymentViewModel_Factory_Impl implements WechatPayPaymentViewModel.Factory {
  private final WechatPayPaymentViewModel_Factory delegateFactory;

  WechatPayPaymentViewModel_Factory_Impl(WechatPayPaymentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WechatPayPaymentViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<WechatPayPaymentViewModel.Factory> create(
      WechatPayPaymentViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new WechatPayPaymentViewModel_Factory_Impl(delegateFactory));
  }
}
