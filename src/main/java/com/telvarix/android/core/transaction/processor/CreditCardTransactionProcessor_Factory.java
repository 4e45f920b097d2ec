/*
 * Dagger factory that builds a CreditCardTransactionProcessor from nine dependencies. Six are
 * services named for transaction steps: acquirer choice, create, authorise, charge, fail and
 * abort. The other three are a shop fetch service, a transactions fetch service and a
 * SchedulerProvider. The constructor and create only keep Provider handles, and each get resolves
 * all nine and passes them in one fixed order to newInstance, which calls the processor
 * constructor. All nine types differ, so a misordered argument is a compile error, not a silent
 * swap.
 */
package com.telvarix.android.core.transaction.processor;

import com.telvarix.android.core.presentation.service.ShopFetchService;
import com.telvarix.android.core.presentation.service.transaction.TransactionsFetchService;
import com.telvarix.android.core.transaction.service.AbortTransactionService;
import com.telvarix.android.core.transaction.service.AuthoriseTransactionService;
import com.telvarix.android.core.transaction.service.ChargeTransactionService;
import com.telvarix.android.core.transaction.service.CreateTransactionService;
import com.telvarix.android.core.transaction.service.DetermineTransactionAcquirerService;
import com.telvarix.android.core.transaction.service.FailTransactionService;
import com.telvarix.android.core.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreditCardTransactionProcessor_Factory implements Factory<CreditCardTransactionProcessor> {
  /**
   * Each provider field is read only in get. None is called while the factory is being built.
   */
  private final Provider<DetermineTransactionAcquirerService> determineTransactionAcquirerServiceProvider;

  private final Provider<CreateTransactionService> createTransactionServiceProvider;

  private final Provider<AuthoriseTransactionService> authoriseTransactionServiceProvider;

  private final Provider<ChargeTransactionService> chargeTransactionServiceProvider;

  private final Provider<FailTransactionService> failTransactionServiceProvider;

  private final Provider<AbortTransactionService> abortTransactionServiceProvider;

  private final Provider<ShopFetchService> shopFetchServiceProvider;

  private final Provider<TransactionsFetchService> transactionsFetchServiceProvider;

  /**
   * This field is a Provider of SchedulerProvider. Calling get on it once returns the
   * SchedulerProvider object that the processor receives.
   */
  private final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Only stores the handles, so building this factory never constructs any of the services. It
   * does no null checks; a null handle would surface only when get dereferences it.
   */
  public CreditCardTransactionProcessor_Factory(
      Provider<DetermineTransactionAcquirerService> determineTransactionAcquirerServiceProvider,
      Provider<CreateTransactionService> createTransactionServiceProvider,
      Provider<AuthoriseTransactionService> authoriseTransactionServiceProvider,
      Provider<ChargeTransactionService> chargeTransactionServiceProvider,
      Provider<FailTransactionService> failTransactionServiceProvider,
      Provider<AbortTransactionService> abortTransactionServiceProvider,
      Provider<ShopFetchService> shopFetchServiceProvider,
      Provider<TransactionsFetchService> transactionsFetchServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.determineTransactionAcquirerServiceProvider = determineTransactionAcquirerServiceProvider;
    this.createTransactionServiceProvider = createTransactionServiceProvider;
    this.authoriseTransactionServiceProvider = authoriseTransactionServiceProvider;
    this.chargeTransactionServiceProvider = chargeTransactionServiceProvider;
    this.failTransactionServiceProvider = failTransactionServiceProvider;
    this.abortTransactionServiceProvider = abortTransactionServiceProvider;
    this.shopFetchServiceProvider = shopFetchServiceProvider;
    this.transactionsFetchServiceProvider = transactionsFetchServiceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CreditCardTransactionProcessor get() {
    // The providers are resolved left to right in constructor order. The factory caches nothing,
    // so two get calls always yield two distinct processors, even if some of the services inside
    // them are shared by their own bindings.
    return newInstance(determineTransactionAcquirerServiceProvider.get(), createTransactionServiceProvider.get(), authoriseTransactionServiceProvider.get(), chargeTransactionServiceProvider.get(), failTransactionServiceProvider.get(), abortTransactionServiceProvider.get(), shopFetchServiceProvider.get(), transactionsFetchServiceProvider.get(), schedulerProvider.get());
  }

  /**
   * Returns a new factory on every call. It cannot reuse a holder singleton the way
   * TransactionEventDispatcher_Factory does, because each factory is tied to the providers passed
   * in.
   */
  public static CreditCardTransactionProcessor_Factory create(
      Provider<DetermineTransactionAcquirerService> determineTransactionAcquirerServiceProvider,
      Provider<CreateTransactionService> createTransactionServiceProvider,
      Provider<AuthoriseTransactionService> authoriseTransactionServiceProvider,
      Provider<ChargeTransactionService> chargeTransactionServiceProvider,
      Provider<FailTransactionService> failTransactionServiceProvider,
      Provider<AbortTransactionService> abortTransactionServiceProvider,
      Provider<ShopFetchService> shopFetchServiceProvider,
      Provider<TransactionsFetchService> transactionsFetchServiceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new CreditCardTransactionProcessor_Factory(determineTransactionAcquirerServiceProvider, createTransactionServiceProvider, authoriseTransactionServiceProvider, chargeTransactionServiceProvider, failTransactionServiceProvider, abortTransactionServiceProvider, shopFetchServiceProvider, transactionsFetchServiceProvider, schedulerProvider);
  }

  /**
   * Lets a caller build a processor from dependencies that are already resolved, without any
   * providers; get also routes through here.
   */
  public static CreditCardTransactionProcessor newInstance(
      DetermineTransactionAcquirerService determineTransactionAcquirerService,
      CreateTransactionService createTransactionService,
      AuthoriseTransactionService authoriseTransactionService,
      ChargeTransactionService chargeTransactionService,
      FailTransactionService failTransactionService,
      AbortTransactionService abortTransactionService, ShopFetchService shopFetchService,
      TransactionsFetchService transactionsFetchService, SchedulerProvider schedulerProvider) {
    return new CreditCardTransactionProcessor(determineTransactionAcquirerService, createTransactionService, authoriseTransactionService, chargeTransactionService, failTransactionService, abortTransactionService, shopFetchService, transactionsFetchService, schedulerProvider);
  }
}
