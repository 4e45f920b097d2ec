/*
 * Builds CreditCardPaymentViewModel instances from four collaborators: a GetShopUseCase, a
 * TransactionEventDispatcher, a TransactionManager and a SchedulerProvider. Each is held as a
 * provider and resolved only when get runs; newInstance then passes them to the view-model
 * constructor in that order. The static create builds this factory from providers, and
 * CreditCardPaymentViewModel_Factory_Impl calls get to serve the view model's nested Factory
 * interface.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.domain.usecase.shop.GetShopUseCase;
import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher;
import com.telvarix.android.core.transaction.manager.TransactionManager;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import javax.inject.Provider;

public final class CreditCardPaymentViewModel_Factory {
  /**
   * Holds the provider for the GetShopUseCase, which newInstance receives as its loadShopUseCase
   * argument.
   */
  private final Provider<GetShopUseCase> loadShopUseCaseProvider;

  private final Provider<TransactionEventDispatcher> transactionEventDispatcherProvider;

  private final Provider<TransactionManager> transactionManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public CreditCardPaymentViewModel_Factory(Provider<GetShopUseCase> loadShopUseCaseProvider,
      Provider<TransactionEventDispatcher> transactionEventDispatcherProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.loadShopUseCaseProvider = loadShopUseCaseProvider;
    this.transactionEventDispatcherProvider = transactionEventDispatcherProvider;
    this.transactionManagerProvider = transactionManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public CreditCardPaymentViewModel get() {
    // Every call resolves all four providers again and returns a new view model; this factory
    // keeps no instance.
    return newInstance(loadShopUseCaseProvider.get(), transactionEventDispatcherProvider.get(), transactionManagerProvider.get(), schedulerProvider.get());
  }

  public static CreditCardPaymentViewModel_Factory create(
      Provider<GetShopUseCase> loadShopUseCaseProvider,
      Provider<TransactionEventDispatcher> transactionEventDispatcherProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new CreditCardPaymentViewModel_Factory(loadShopUseCaseProvider, transactionEventDispatcherProvider, transactionManagerProvider, schedulerProvider);
  }

  public static CreditCardPaymentViewModel newInstance(GetShopUseCase loadShopUseCase,
      TransactionEventDispatcher transactionEventDispatcher,
      TransactionManager transactionManager, SchedulerProvider schedulerProvider) {
    return new CreditCardPaymentViewModel(loadShopUseCase, transactionEventDispatcher, transactionManager, schedulerProvider);
  }
}
