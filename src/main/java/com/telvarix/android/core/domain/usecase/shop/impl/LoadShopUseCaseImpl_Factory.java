/*
 * Creates LoadShopUseCaseImpl objects for Dagger from three providers: a String shop identifier,
 * the shop repository and a flow use-case handler. get reads all three and forwards them through
 * newInstance to the constructor, so the identifier used is whatever the String provider returns
 * at the time of the call.
 */
package com.telvarix.android.core.domain.usecase.shop.impl;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.presentation.domain.FlowUseCaseHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadShopUseCaseImpl_Factory implements Factory<LoadShopUseCaseImpl> {
  /**
   * A plain Provider<String> whose value comes from whatever binding supplies it to this factory.
   * Nothing here checks the string for null or emptiness.
   */
  private final Provider<String> shopIdentifierProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider;

  public LoadShopUseCaseImpl_Factory(Provider<String> shopIdentifierProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.flowUseCaseHandlerProvider = flowUseCaseHandlerProvider;
  }

  @Override
  public LoadShopUseCaseImpl get() {
    // Reads the identifier first, then the repository, then the handler, and creates a new
    // instance on each call.
    return newInstance(shopIdentifierProvider.get(), shopRepositoryProvider.get(), flowUseCaseHandlerProvider.get());
  }

  public static LoadShopUseCaseImpl_Factory create(Provider<String> shopIdentifierProvider,
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<FlowUseCaseHandler> flowUseCaseHandlerProvider) {
    return new LoadShopUseCaseImpl_Factory(shopIdentifierProvider, shopRepositoryProvider, flowUseCaseHandlerProvider);
  }

  public static LoadShopUseCaseImpl newInstance(String shopIdentifier,
      ShopRepository shopRepository, FlowUseCaseHandler flowUseCaseHandler) {
    return new LoadShopUseCaseImpl(shopIdentifier, shopRepository, flowUseCaseHandler);
  }
}
