/*
 * Supplies LoadCorporateDisplayableUseCaseImpl objects to Dagger from two providers, a shop
 * repository and a flow use-case handler. create wraps them, get draws one value from each, and
 * newInstance forwards those values to the constructor, so every get returns a separate instance.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadCorporateDisplayableUseCaseImpl_Factory implements Factory<LoadCorporateDisplayableUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  /**
   * Stores the providers unresolved and fetches nothing until get is called, so building the
   * factory does not touch the dependencies themselves.
   */
  public LoadCorporateDisplayableUseCaseImpl_Factory(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadCorporateDisplayableUseCaseImpl get() {
    return newInstance(shopRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadCorporateDisplayableUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadCorporateDisplayableUseCaseImpl_Factory(shopRepositoryProvider, flowUseCaseHandlerProvider);
  }

  /**
   * Takes the two dependencies already resolved and skips the providers.
   */
  public static LoadCorporateDisplayableUseCaseImpl newInstance(ShopRepository shopRepository,
      FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadCorporateDisplayableUseCaseImpl(shopRepository, flowUseCaseHandler);
  }
}
