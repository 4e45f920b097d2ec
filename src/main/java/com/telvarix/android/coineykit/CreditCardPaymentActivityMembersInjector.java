package com.telvarix.android.coineykit;

import dagger.MembersInjector;

public final class CreditCardPaymentActivityMembersInjector implements MembersInjector<CreditCardPaymentActivity> {

  /**
   * Writes the field directly, so it must stay accessible from this package.
   */
  public static void injectMapper(final CreditCardPaymentActivity activity,
                                  final TransactionHolderMapper mapper) {
    activity.telvarixTransactionHolderFactory = mapper;
  }

}
