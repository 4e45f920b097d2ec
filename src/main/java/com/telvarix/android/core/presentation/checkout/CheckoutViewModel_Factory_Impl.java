/*
 * Adapts CheckoutViewModel_Factory to the CheckoutViewModel.Factory interface that
 * BaseCheckoutActivity injects. create forwards to get, so each call makes a new view model.
 */
package com.telvarix.android.core.presentation.checkout;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CheckoutViewModel_Factory_Impl implements CheckoutViewModel.Factory {
  private final CheckoutViewModel_Factory delegateFactory;

  CheckoutViewModel_Factory_Impl(CheckoutViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CheckoutViewModel create() {
    return delegateFactory.get();
  }

  /**
   * The returned provider hands out this one adapter every time.
   */
  public static Provider<CheckoutViewModel.Factory> create(
      CheckoutViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CheckoutViewModel_Factory_Impl(delegateFactory));
  }
}
