/*
 * Dagger members injector that fills a CreditCardPaymentActivity's
 * telvarixTransactionHolderFactory field with a TransactionHolderMapper taken from a provider.
 * injectMembers pulls one mapper and hands it to the static injectMapper.
 */
package com.telvarix.android.coineykit;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreditCardPaymentActivityMembersInjector implements MembersInjector<CreditCardPaymentActivity> {
  private final Provider<TransactionHolderMapper> mapperProvider;

  public CreditCardPaymentActivityMembersInjector(Provider<TransactionHolderMapper> mapperProvider) {
    this.mapperProvider = mapperProvider;
  }

  public static MembersInjector<CreditCardPaymentActivity> create(
      Provider<TransactionHolderMapper> mapperProvider) {
    return new CreditCardPaymentActivityMembersInjector(mapperProvider);
  }

  @Override
  public void injectMembers(CreditCardPaymentActivity instance) {
    // The provider's get() is called again on every injection, so whether activities share a
    // mapper is decided by the provider.
    injectMapper(instance, mapperProvider.get());
  }

  public static void injectMapper(final CreditCardPaymentActivity activity,
                                  final TransactionHolderMapper mapper) {
    activity.telvarixTransactionHolderFactory = mapper;
  }

}
