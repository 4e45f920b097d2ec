/*
 * Supplies DepositRepositoryImpl to Dagger from a DepositApi provider and a PaymentDao provider.
 * get reads both providers and hands the values to newInstance, which calls the repository
 * constructor with the API client first and the DAO second.
 */
package com.telvarix.android.core.infrastructure.repository.deposit;

import com.telvarix.android.core.database.dao.PaymentDao;
import com.telvarix.android.core.infrastructure.api.client.DepositApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DepositRepositoryImpl_Factory implements Factory<DepositRepositoryImpl> {
  private final Provider<DepositApi> depositApiClientProvider;

  private final Provider<PaymentDao> depositDaoProvider;

  public DepositRepositoryImpl_Factory(Provider<DepositApi> depositApiClientProvider,
      Provider<PaymentDao> depositDaoProvider) {
    this.depositApiClientProvider = depositApiClientProvider;
    this.depositDaoProvider = depositDaoProvider;
  }

  @Override
  public DepositRepositoryImpl get() {
    // Builds a fresh repository per call, because the providers are read each time and not at
    // construction.
    return newInstance(depositApiClientProvider.get(), depositDaoProvider.get());
  }

  public static DepositRepositoryImpl_Factory create(
      Provider<DepositApi> depositApiClientProvider, Provider<PaymentDao> depositDaoProvider) {
    return new DepositRepositoryImpl_Factory(depositApiClientProvider, depositDaoProvider);
  }

  /**
   * Argument order must match the DepositRepositoryImpl constructor, since both parameters are
   * passed through by position.
   */
  public static DepositRepositoryImpl newInstance(DepositApi depositApiClient,
      PaymentDao depositDao) {
    return new DepositRepositoryImpl(depositApiClient, depositDao);
  }
}
