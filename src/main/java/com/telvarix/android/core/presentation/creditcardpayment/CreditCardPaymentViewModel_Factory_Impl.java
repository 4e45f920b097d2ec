/*
 * Implements CreditCardPaymentViewModel.Factory by forwarding each no-argument create call to the
 * wrapped CreditCardPaymentViewModel_Factory, so each call yields a new view model.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CreditCardPaymentViewModel_Factory_Impl implements CreditCardPaymentViewModel.Factory {
  private final CreditCardPaymentViewModel_Factory delegateFactory;

  CreditCardPaymentViewModel_Factory_Impl(CreditCardPaymentViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CreditCardPaymentViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<CreditCardPaymentViewModel.Factory> create(CreditCardPaymentViewModel_Factory delegateFactory) {
    // The adapter is wrapped only once, so the returned provider hands the same adapter to every
    // consumer.
    return InstanceFactory.<CreditCardPaymentViewModel.Factory>create(new CreditCardPaymentViewModel_Factory_Impl(delegateFactory));
  }
}
