/*
 * Creates LoadBankAccountUseCaseImpl instances from a shop repository provider and a flow use-case
 * handler provider. get resolves both providers and delegates to newInstance, which calls the
 * constructor, and create is the static entry point for building the factory.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadBankAccountUseCaseImpl_Factory implements Factory<LoadBankAccountUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  /**
   * Holds a FlowUseCaseHandler provider, a different type from the UseCaseHandler taken by
   * DeleteDeviceUseCaseImpl_Factory.
   */
  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  public LoadBankAccountUseCaseImpl_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadBankAccountUseCaseImpl get() {
    // Returns a new use case on each call, querying the repository provider before the handler
    // provider.
    return newInstance(shopRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadBankAccountUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadBankAccountUseCaseImpl_Factory(shopRepositoryProvider, flowUseCaseHandlerProvider);
  }

  public static LoadBankAccountUseCaseImpl newInstance(ShopRepository shopRepository,
      FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadBankAccountUseCaseImpl(shopRepository, flowUseCaseHandler);
  }
}
