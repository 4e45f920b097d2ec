/*
 * Dagger factory that builds an AcceptedPaymentMethodsLoader from four providers. get pulls one
 * value from each provider on every call and passes them to newInstance, and create only wraps the
 * providers. Nothing here applies the loader's session scope, so reuse of one loader depends on
 * the component that wraps this factory.
 */
package com.telvarix.android.coineykit.internal;

import android.os.Handler;

import com.telvarix.android.core.domain.model.shop.ShopRepository;

import dagger.internal.Factory;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class AcceptedPaymentMethodsLoaderFactory implements Factory<AcceptedPaymentMethodsLoader> {
  private final Provider<String> shopIdentifierProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<Handler> mainHandlerProvider;

  private final Provider<ExecutorService> executorProvider;

  public AcceptedPaymentMethodsLoaderFactory(Provider<String> shopIdentifierProvider,
      Provider<ShopRepository> shopRepositoryProvider, Provider<Handler> mainHandlerProvider,
      Provider<ExecutorService> executorProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public AcceptedPaymentMethodsLoader get() {
    // The provider order must match the constructor parameters: shop identifier, repository, main
    // handler, executor.
    return newInstance(shopIdentifierProvider.get(), shopRepositoryProvider.get(), mainHandlerProvider.get(), executorProvider.get());
  }

  public static AcceptedPaymentMethodsLoaderFactory create(
      Provider<String> shopIdentifierProvider, Provider<ShopRepository> shopRepositoryProvider,
      Provider<Handler> mainHandlerProvider, Provider<ExecutorService> executorProvider) {
    return new AcceptedPaymentMethodsLoaderFactory(shopIdentifierProvider, shopRepositoryProvider, mainHandlerProvider, executorProvider);
  }

  /**
   * Public static entry to the package-private constructor, so graph code can build a loader
   * directly from plain values.
   */
  public static AcceptedPaymentMethodsLoader newInstance(String shopIdentifier,
      ShopRepository shopRepository, Handler mainHandler, ExecutorService executor) {
    return new AcceptedPaymentMethodsLoader(shopIdentifier, shopRepository, mainHandler, executor);
  }
}
