/*
 * Builds LoadDepositSettingsUseCaseImpl objects from a shop repository provider and a flow
 * use-case handler provider. Callers use create first, then get on the resulting factory, which
 * resolves both providers and passes them through newInstance to the constructor.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Has the same dependency shape as the bank account and corporate displayable factories in this
 * package; only the target type differs.
 */
public final class LoadDepositSettingsUseCaseImpl_Factory implements Factory<LoadDepositSettingsUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  public LoadDepositSettingsUseCaseImpl_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadDepositSettingsUseCaseImpl get() {
    // Each call resolves both providers anew and returns a fresh use case.
    return newInstance(shopRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadDepositSettingsUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadDepositSettingsUseCaseImpl_Factory(shopRepositoryProvider, flowUseCaseHandlerProvider);
  }

  /**
   * Static path that builds the use case from dependencies that are already resolved.
   */
  public static LoadDepositSettingsUseCaseImpl newInstance(ShopRepository shopRepository,
      FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadDepositSettingsUseCaseImpl(shopRepository, flowUseCaseHandler);
  }
}
