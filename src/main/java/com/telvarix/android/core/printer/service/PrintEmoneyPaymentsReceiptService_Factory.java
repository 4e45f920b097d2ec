/*
 * Builds PrintEmoneyPaymentsReceiptService instances for Dagger. The factory holds three
 * providers, and get() asks each one for a value and hands the three results to newInstance, which
 * calls the service constructor. create only wraps the providers, so no dependency is fetched
 * until get() runs.
 */
package com.telvarix.android.core.printer.service;

import com.telvarix.android.core.domain.model.shop.ShopRepository;
import com.telvarix.android.core.utils.ReceiptMLCreator;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrintEmoneyPaymentsReceiptService_Factory implements Factory<PrintEmoneyPaymentsReceiptService> {
  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<ReceiptMLCreator> receiptMLCreatorProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  public PrintEmoneyPaymentsReceiptService_Factory(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<ReceiptMLCreator> receiptMLCreatorProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.receiptMLCreatorProvider = receiptMLCreatorProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public PrintEmoneyPaymentsReceiptService get() {
    // Providers are resolved in constructor-argument order on every call. Whether repeated calls
    // share dependency instances depends on the providers supplied, not on this factory.
    return newInstance(shopRepositoryProvider.get(), receiptMLCreatorProvider.get(), coroutineDispatchersProvider.get());
  }

  public static PrintEmoneyPaymentsReceiptService_Factory create(
      Provider<ShopRepository> shopRepositoryProvider,
      Provider<ReceiptMLCreator> receiptMLCreatorProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new PrintEmoneyPaymentsReceiptService_Factory(shopRepositoryProvider, receiptMLCreatorProvider, coroutineDispatchersProvider);
  }

  /**
   * Static path that skips the providers, for callers that already hold all three dependencies.
   */
  public static PrintEmoneyPaymentsReceiptService newInstance(ShopRepository shopRepository,
      ReceiptMLCreator receiptMLCreator, DispatcherProvider coroutineDispatchers) {
    return new PrintEmoneyPaymentsReceiptService(shopRepository, receiptMLCreator, coroutineDispatchers);
  }
}
