/*
 * Adapts CreditCardPracticeViewModel_Factory to the CreditCardPracticeViewModel.Factory interface,
 * so callers get a view model from create() without handling providers.
 */
package com.telvarix.android.core.presentation.practice;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CreditCardPracticeViewModel_Factory_Impl implements CreditCardPracticeViewModel.Factory {
  private final CreditCardPracticeViewModel_Factory delegateFactory;

  CreditCardPracticeViewModel_Factory_Impl(CreditCardPracticeViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * Forwards to the delegate's get(), so each call yields a new view model.
   */
  @Override
  public CreditCardPracticeViewModel create() {
    return delegateFactory.get();
  }

  /**
   * Wraps a single adapter in an InstanceFactory, so every get() on the returned provider returns
   * that same adapter object.
   */
  public static Provider<CreditCardPracticeViewModel.Factory> create(
      CreditCardPracticeViewModel_Factory delegateFactory) {
    return InstanceFactory.create(new CreditCardPracticeViewModel_Factory_Impl(delegateFactory));
  }
}
