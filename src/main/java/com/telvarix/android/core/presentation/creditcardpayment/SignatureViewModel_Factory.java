/*
 * Builds SignatureViewModel instances from a TransactionEventDispatcher, a TransactionManager and
 * a SchedulerProvider, all obtained from providers when get is called. newInstance passes the
 * three to the constructor in that order, and create builds this factory from providers. It takes
 * the same three collaborators as CreditCardPaymentViewModel_Factory, but without the
 * GetShopUseCase.
 */
package com.telvarix.android.core.presentation.creditcardpayment;

import com.telvarix.android.core.transaction.dispatcher.TransactionEventDispatcher;
import com.telvarix.android.core.transaction.manager.TransactionManager;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import javax.inject.Provider;

public final class SignatureViewModel_Factory {
  private final Provider<TransactionEventDispatcher> transactionEventDispatcherProvider;

  private final Provider<TransactionManager> transactionManagerProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public SignatureViewModel_Factory(
      Provider<TransactionEventDispatcher> transactionEventDispatcherProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.transactionEventDispatcherProvider = transactionEventDispatcherProvider;
    this.transactionManagerProvider = transactionManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public SignatureViewModel get() {
    // Resolves the three providers left to right on each call and returns a new view model; no
    // result is kept between calls.
    return newInstance(transactionEventDispatcherProvider.get(), transactionManagerProvider.get(), schedulerProvider.get());
  }

  public static SignatureViewModel_Factory create(
      Provider<TransactionEventDispatcher> transactionEventDispatcherProvider,
      Provider<TransactionManager> transactionManagerProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new SignatureViewModel_Factory(transactionEventDispatcherProvider, transactionManagerProvider, schedulerProvider);
  }

  /**
   * Takes objects that are already resolved, so callers that hold them need no providers.
   */
  public static SignatureViewModel newInstance(
      TransactionEventDispatcher transactionEventDispatcher, TransactionManager transactionManager,
      SchedulerProvider schedulerProvider) {
    return new SignatureViewModel(transactionEventDispatcher, transactionManager, schedulerProvider);
  }
}
