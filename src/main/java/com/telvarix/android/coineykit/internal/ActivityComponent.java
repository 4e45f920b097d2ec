/*
 * Activity-scoped subcomponent that injects dependencies into the credit card payment and
 * transaction details activities; its builder takes no modules, so build is the only call needed.
 */
package com.telvarix.android.coineykit.internal;

import com.telvarix.android.coineykit.CreditCardPaymentActivity;
import com.telvarix.android.coineykit.TransactionDetailsActivity;
import com.telvarix.android.core.presentation.ActivityScope;

import dagger.Subcomponent;

@ActivityScope
@Subcomponent
public interface ActivityComponent {
  void inject(CreditCardPaymentActivity creditCardPaymentActivity);

  void inject(TransactionDetailsActivity transactionDetailsActivity);

  @Subcomponent.Builder
  interface ActivityComponentBuilder {
    ActivityComponent build();
  }
}
