/*
 * Builds CreditCardPracticeViewModel instances from a GetShopUseCase taken from a provider. get
 * resolves the use case and passes it to newInstance, which calls the view model constructor.
 */
package com.telvarix.android.core.presentation.practice;

import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;

import javax.inject.Provider;

public final class CreditCardPracticeViewModel_Factory {
  private final Provider<GetShopUseCase> loadShopUseCaseProvider;

  public CreditCardPracticeViewModel_Factory(Provider<GetShopUseCase> loadShopUseCaseProvider) {
    this.loadShopUseCaseProvider = loadShopUseCaseProvider;
  }

  /**
   * Nothing is cached: each call asks the provider again and returns a new view model.
   */
  public CreditCardPracticeViewModel get() {
    return newInstance(loadShopUseCaseProvider.get());
  }

  public static CreditCardPracticeViewModel_Factory create(
      Provider<GetShopUseCase> loadShopUseCaseProvider) {
    return new CreditCardPracticeViewModel_Factory(loadShopUseCaseProvider);
  }

  /**
   * Static so that a caller holding a GetShopUseCase can build the view model without any
   * provider.
   */
  public static CreditCardPracticeViewModel newInstance(GetShopUseCase loadShopUseCase) {
    return new CreditCardPracticeViewModel(loadShopUseCase);
  }
}
