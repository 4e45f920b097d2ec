/*
 * Builds CheckoutViewModel instances from a provider of GetShopUseCase. get asks the provider for
 * a use case and passes it through newInstance, so each call yields a new view model.
 */
package com.telvarix.android.core.presentation.checkout;

import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;

import javax.inject.Provider;

public final class CheckoutViewModel_Factory {
  private final Provider<GetShopUseCase> loadShopUseCaseProvider;

  public CheckoutViewModel_Factory(Provider<GetShopUseCase> loadShopUseCaseProvider) {
    this.loadShopUseCaseProvider = loadShopUseCaseProvider;
  }

  public CheckoutViewModel get() {
    return newInstance(loadShopUseCaseProvider.get());
  }

  public static CheckoutViewModel_Factory create(
      Provider<GetShopUseCase> loadShopUseCaseProvider) {
    return new CheckoutViewModel_Factory(loadShopUseCaseProvider);
  }

  /**
   * Plain constructor call that needs no provider.
   */
  public static CheckoutViewModel newInstance(GetShopUseCase loadShopUseCase) {
    return new CheckoutViewModel(loadShopUseCase);
  }
}
