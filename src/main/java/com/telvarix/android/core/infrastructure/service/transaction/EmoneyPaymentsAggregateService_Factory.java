/*
 * Dagger Factory that builds EmoneyPaymentsAggregateService from four javax.inject providers:
 * transactions, e-money payments, users and coroutine dispatchers. The static create method wraps
 * the providers in a factory. The static newInstance method calls the constructor directly. get
 * resolves every provider on each call and passes the results to newInstance.
 */
package com.telvarix.android.core.infrastructure.service.transaction;

import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository;
import com.telvarix.android.core.domain.model.transaction.TransactionRepository;
import com.telvarix.android.core.domain.model.user.UserRepository;
import com.telvarix.android.core.utils.coroutines.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmoneyPaymentsAggregateService_Factory implements Factory<EmoneyPaymentsAggregateService> {
  // Each provider is asked for its value only inside get, so scoping decides whether repeated
  // calls share instances.
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<DispatcherProvider> coroutineDispatchersProvider;

  public EmoneyPaymentsAggregateService_Factory(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.emoneyPaymentsRepositoryProvider = emoneyPaymentsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public EmoneyPaymentsAggregateService get() {
    // Every call builds a new EmoneyPaymentsAggregateService. Arguments are passed in the
    // constructor's order: transactions, e-money payments, users, dispatchers.
    return newInstance(transactionRepositoryProvider.get(), emoneyPaymentsRepositoryProvider.get(), userRepositoryProvider.get(), coroutineDispatchersProvider.get());
  }

  // Static entry point for the injection graph; it only stores the providers and resolves none of
  // them.
  public static EmoneyPaymentsAggregateService_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<EmoneyPaymentsRepository> emoneyPaymentsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DispatcherProvider> coroutineDispatchersProvider) {
    return new EmoneyPaymentsAggregateService_Factory(transactionRepositoryProvider, emoneyPaymentsRepositoryProvider, userRepositoryProvider, coroutineDispatchersProvider);
  }

  // Builds the service from ready instances without any provider, for example when called directly
  // in tests.
  public static EmoneyPaymentsAggregateService newInstance(
      TransactionRepository transactionRepository,
      EmoneyPaymentsRepository emoneyPaymentsRepository, UserRepository userRepository,
      DispatcherProvider coroutineDispatchers) {
    return new EmoneyPaymentsAggregateService(transactionRepository, emoneyPaymentsRepository, userRepository, coroutineDispatchers);
  }
}
