/*
 * Builds BalanceStatementRepositoryImpl instances for Dagger from three providers: a shop
 * identifier String, a BadgeDao and a BalanceStatementApi. create wraps the providers in a
 * factory. get pulls one value from each provider and passes them to newInstance, which calls the
 * repository constructor directly. The argument order there must stay in step with that
 * constructor.
 */
package com.telvarix.android.core.infrastructure.repository.balance;

import com.telvarix.android.core.database.dao.BadgeDao;
import com.telvarix.android.core.infrastructure.api.client.BalanceStatementApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BalanceStatementRepositoryImpl_Factory implements Factory<BalanceStatementRepositoryImpl> {
  private final Provider<String> shopIdentifierProvider;

  private final Provider<BadgeDao> balanceStatementDaoProvider;

  private final Provider<BalanceStatementApi> balanceStatementApiClientProvider;

  public BalanceStatementRepositoryImpl_Factory(Provider<String> shopIdentifierProvider,
      Provider<BadgeDao> balanceStatementDaoProvider,
      Provider<BalanceStatementApi> balanceStatementApiClientProvider) {
    this.shopIdentifierProvider = shopIdentifierProvider;
    this.balanceStatementDaoProvider = balanceStatementDaoProvider;
    this.balanceStatementApiClientProvider = balanceStatementApiClientProvider;
  }

  @Override
  public BalanceStatementRepositoryImpl get() {
    // Each call asks all three providers again and builds a new repository, so nothing is cached
    // at this level.
    return newInstance(shopIdentifierProvider.get(), balanceStatementDaoProvider.get(), balanceStatementApiClientProvider.get());
  }

  public static BalanceStatementRepositoryImpl_Factory create(
      Provider<String> shopIdentifierProvider, Provider<BadgeDao> balanceStatementDaoProvider,
      Provider<BalanceStatementApi> balanceStatementApiClientProvider) {
    return new BalanceStatementRepositoryImpl_Factory(shopIdentifierProvider, balanceStatementDaoProvider, balanceStatementApiClientProvider);
  }

  /**
   * Callable with plain values that are already resolved, bypassing the providers entirely.
   */
  public static BalanceStatementRepositoryImpl newInstance(String shopIdentifier,
      BadgeDao balanceStatementDao, BalanceStatementApi balanceStatementApiClient) {
    return new BalanceStatementRepositoryImpl(shopIdentifier, balanceStatementDao, balanceStatementApiClient);
  }
}
