/*
 * Creates PrintTransactionReceiptService objects for Dagger's graph. The constructor keeps three
 * providers, get() resolves them in argument order and passes the results to newInstance, and
 * newInstance calls the service constructor. Because create only wraps the providers, resolution
 * waits until get().
 */
package com.telvarix.android.core.printer.service;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.utils.ReceiptMLCreator;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintTransactionReceiptService_Factory implements Factory<PrintTransactionReceiptService> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<ReceiptMLCreator> receiptMLCreatorProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  public PrintTransactionReceiptService_Factory(Provider<ShopRepository> shopRepositoryProvider,
      Provider<ReceiptMLCreator> receiptMLCreatorProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.receiptMLCreatorProvider = receiptMLCreatorProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public PrintTransactionReceiptService get() {
    // A new service is built on every call. Whether the dependencies are shared across calls is
    // decided by the supplied providers.
    return newInstance(shopRepositoryProvider.get(), receiptMLCreatorProvider.get(), coroutineDispatchersProvider.get());
  }

  public static PrintTransactionReceiptService_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<ReceiptMLCreator> receiptMLCreatorProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new PrintTransactionReceiptService_Factory(shopRepositoryProvider, receiptMLCreatorProvider, coroutineDispatchersProvider);
  }

  /**
   * Lets callers that already hold the repository, receipt creator and dispatchers build the
   * service without providers.
   */
  public static PrintTransactionReceiptService newInstance(ShopRepository shopRepository,
      ReceiptMLCreator receiptMLCreator, DispatcherProvider coroutineDispatchers) {
    return new PrintTransactionReceiptService(shopRepository, receiptMLCreator, coroutineDispatchers);
  }
}
