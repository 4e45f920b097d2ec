/*
 * Converts a core Transaction into a TelvarixTransactionHolder, picking the wrapped transaction
 * subtype from the payment method. It is annotated @Singleton, and payment activities call
 * toHolder after a successful charge.
 */
package com.telvarix.android.coineykit;

import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.model.transaction.TransactionRevision;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TransactionHolderMapper {

  @Inject
  TransactionHolderMapper() {
  }

  /**
   * The holder's inner type follows the core payment method: credit card, WeChat Pay, or the base
   * TelvarixTransaction for anything else, including null.
   */
  public TelvarixTransactionHolder toHolder(final Transaction transaction) {
    final TransactionRevision charged = transaction.getChargedRevision();
    // A transaction without a charged revision is rejected with IllegalArgumentException; the
    // refunded revision may be null and is passed on as is.
    if (charged == null) {
      throw new IllegalArgumentException("Transaction should have a charged revision.");
    }
    final TransactionRevision refunded = transaction.getRefundedRevision();
    final com.telvarix.android.core.domain.model.PaymentMethod paymentMethod = transaction.getPaymentMethodAsEnum();

    final TelvarixTransactionHolder transactionHolder;
    // The identity comparison with the constant first means a null payment method never throws
    // here.
    if (com.telvarix.android.core.domain.model.PaymentMethod.CREDIT_CARD == paymentMethod) {
      transactionHolder = new TelvarixTransactionHolder(
          new TelvarixCreditCardTransaction(transaction, charged, refunded)
      );
    }
    else if (com.telvarix.android.core.domain.model.PaymentMethod.WECHAT_PAY == paymentMethod) {
      transactionHolder = new TelvarixTransactionHolder(
          new TelvarixWechatPayTransaction(transaction, charged, refunded)
      );
    }
    else {
      transactionHolder = new TelvarixTransactionHolder(
          new TelvarixTransaction(transaction, charged, refunded)
      );
    }
    return transactionHolder;
  }

}
