/*
 * Builds FinancingTypeSelectionViewModel objects, each from a GetShopUseCase that is resolved
 * through a provider when get is called. newInstance does the construction, and create builds this
 * factory from the provider.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;

import javax.inject.Provider;

public final class FinancingTypeSelectionViewModel_Factory {
  private final Provider<GetShopUseCase> loadShopUseCaseProvider;

  public FinancingTypeSelectionViewModel_Factory(
      Provider<GetShopUseCase> loadShopUseCaseProvider) {
    this.loadShopUseCaseProvider = loadShopUseCaseProvider;
  }

  public FinancingTypeSelectionViewModel get() {
    // A new view model is returned on every call, and the provider is asked again each time.
    return newInstance(loadShopUseCaseProvider.get());
  }

  public static FinancingTypeSelectionViewModel_Factory create(
      Provider<GetShopUseCase> loadShopUseCaseProvider) {
    return new FinancingTypeSelectionViewModel_Factory(loadShopUseCaseProvider);
  }

  public static FinancingTypeSelectionViewModel newInstance(GetShopUseCase loadShopUseCase) {
    return new FinancingTypeSelectionViewModel(loadShopUseCase);
  }
}
