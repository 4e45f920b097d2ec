/*
 * Serves FinancingTypeSelectionViewModel.Factory by passing each create call straight to the
 * wrapped FinancingTypeSelectionViewModel_Factory.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class FinancingTypeSelectionViewModel_Factory_Impl implements FinancingTypeSelectionViewModel.Factory {
  private final FinancingTypeSelectionViewModel_Factory delegateFactory;

  FinancingTypeSelectionViewModel_Factory_Impl(
      FinancingTypeSelectionViewModel_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FinancingTypeSelectionViewModel create() {
    return delegateFactory.get();
  }

  public static Provider<FinancingTypeSelectionViewModel.Factory> create(
      FinancingTypeSelectionViewModel_Factory delegateFactory) {
    // InstanceFactory holds this single adapter, so every get on the returned provider gives the
    // same object. Each create on that adapter still builds a new view model.
    return InstanceFactory.<FinancingTypeSelectionViewModel.Factory>create(new FinancingTypeSelectionViewModel_Factory_Impl(delegateFactory));
  }
}
