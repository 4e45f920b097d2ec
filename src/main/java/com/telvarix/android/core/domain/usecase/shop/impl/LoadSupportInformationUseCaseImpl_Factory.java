/*
 * Provides LoadSupportInformationUseCaseImpl instances from a shop repository provider and a flow
 * use-case handler provider. create builds the factory, get resolves both providers on every call,
 * and newInstance passes the values to the constructor.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadSupportInformationUseCaseImpl_Factory implements Factory<LoadSupportInformationUseCaseImpl> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  /**
   * Like the other shop load factories here, it takes a FlowUseCaseHandler rather than the handler
   * type used by the device deletion factory.
   */
  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  public LoadSupportInformationUseCaseImpl_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadSupportInformationUseCaseImpl get() {
    // There is no caching: two get calls yield two distinct use case objects, each built from the
    // values the providers return at that moment.
    return newInstance(shopRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadSupportInformationUseCaseImpl_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadSupportInformationUseCaseImpl_Factory(shopRepositoryProvider, flowUseCaseHandlerProvider);
  }

  /**
   * Lets callers construct the use case without providers, from dependencies they already hold.
   */
  public static LoadSupportInformationUseCaseImpl newInstance(ShopRepository shopRepository,
      FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadSupportInformationUseCaseImpl(shopRepository, flowUseCaseHandler);
  }
}
