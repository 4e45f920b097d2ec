/*
 * WeChat Pay checkout screen built on BaseWechatPayPaymentActivity. Callers create it with
 * buildIntent, which adds the receipt-printing permission to the base intent; onCreate fetches the
 * TransactionHolderMapper from the current user session, or finishes if there is none. On a real
 * payment success it opens the receipt screen, then returns the mapped holder under the
 * "transaction_holder" extra with RESULT_OK and closes; test-transaction successes do nothing.
 */
package com.telvarix.android.coineykit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvarix.android.coineykit.internal.UserSessionComponent;
import com.telvarix.android.core.domain.model.transaction.TestTransaction;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.presentation.ActivityScope;
import com.telvarix.android.core.presentation.checkout.ReceiptActivity;
import com.telvarix.android.core.presentation.wechatpaypayment.BaseWechatPayPaymentActivity;

@ActivityScope
public final class WechatPayPaymentActivity extends BaseWechatPayPaymentActivity {

  private TransactionHolderMapper transactionHolderMapper;

  private boolean isReceiptPrintingPermitted() {
    return getIntent().getBooleanExtra("is_receipt_printing_permitted", false);
  }

  public static Intent buildIntent(final Activity context,
                                   final int amount,
                                   final String memo,
                                   boolean receiptPrintingPermitted) {
    return createIntent(context, WechatPayPaymentActivity.class, amount, memo)
            .putExtra("is_receipt_printing_permitted", receiptPrintingPermitted);
  }

  @Override
  protected void handlePaymentSuccess(final Transaction transaction) {
    ReceiptActivity.startActivity(
            this, transaction.getIdentifier(), true, isReceiptPrintingPermitted()
    );
    // Mapping happens after the receipt screen is launched; the holder picks its subtype from the
    // transaction's payment method.
    TelvarixTransactionHolder holder = transactionHolderMapper.toHolder(transaction);
    setResult(RESULT_OK, new Intent().putExtra("transaction_holder", holder));
    finish();
  }

  @Override
  protected void handlePaymentSuccess(final TestTransaction transaction) {
    // not supported
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarSubtitle(getMemo());
    UserSessionComponent session = TelvarixKit.getSession();
    // Checked after super.onCreate and setToolbarSubtitle, so the base screen is set up before an
    // early finish.
    if (session == null) {
      finish();
      return;
    }
    transactionHolderMapper = session.getTransactionHolderFactory();
  }
}
