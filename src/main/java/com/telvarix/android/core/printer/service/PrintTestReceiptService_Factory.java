/*
 * Supplies PrintTestReceiptService to Dagger. Three stored providers are resolved on each get()
 * call and passed through newInstance to the service constructor, while create just stores them.
 */
package com.telvarix.android.core.printer.service;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.utils.ReceiptMLCreator;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintTestReceiptService_Factory implements Factory<PrintTestReceiptService> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<ReceiptMLCreator> receiptMLCreatorProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  public PrintTestReceiptService_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<ReceiptMLCreator> receiptMLCreatorProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.receiptMLCreatorProvider = receiptMLCreatorProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public PrintTestReceiptService get() {
    // Each call fetches the shop repository, receipt creator and dispatchers in that order and
    // builds a new service from them. Any sharing of those objects comes from the providers, not
    // from this method.
    return newInstance(shopRepositoryProvider.get(), receiptMLCreatorProvider.get(), coroutineDispatchersProvider.get());
  }

  public static PrintTestReceiptService_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<ReceiptMLCreator> receiptMLCreatorProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new PrintTestReceiptService_Factory(shopRepositoryProvider, receiptMLCreatorProvider, coroutineDispatchersProvider);
  }

  /**
   * Direct construction that bypasses the providers when the three dependencies are already in
   * hand.
   */
  public static PrintTestReceiptService newInstance(ShopRepository shopRepository,
      ReceiptMLCreator receiptMLCreator, DispatcherProvider coroutineDispatchers) {
    return new PrintTestReceiptService(shopRepository, receiptMLCreator, coroutineDispatchers);
  }
}
