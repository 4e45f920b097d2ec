package com.telvarix.android.coineykit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvarix.android.core.presentation.checkout.BaseCheckoutActivity;

import java.util.Set;

/**
 * This {@link Activity} is the one that's displayed when you start the process of processing a payment
 * using {@link TelvarixKit#startTransactionForResult(Activity activity, int amount, String memo, int requestCode)}.
 *
 * @see TelvarixKit#startTransactionForResult(Activity activity, int amount, String memo, int requestCode)
 */
public final class CheckoutActivity extends BaseCheckoutActivity {

    // Extra keys.
    private static final String EXTRA_AMOUNT = "amount";
    /**
     * Every extra key must match between the createIntent overloads and the private getters that
     * read them back.
     */
    private static final String EXTRA_MEMO = "memo";
    private static final String EXTRA_IS_RECEIPTS_PERMITTED = "is_receipt_printing_permitted";
    private static final String EXTRA_PAYMENT_METHOD = "preselected_payment_method";

    /**
     * Same intent as the other overload plus a preselected method, stored as a Serializable and
     * read back by getPreselectedPaymentMethod.
     */
    public static Intent createIntent(Activity activity, int amount, String memo,
            com.telvarix.android.core.domain.model.PaymentMethod paymentMethod, boolean receiptPrintingPermitted) {
        return createIntent(activity, amount, memo, receiptPrintingPermitted)
                .putExtra(EXTRA_PAYMENT_METHOD, paymentMethod);
    }

    public static Intent createIntent(Activity activity, int amount, String memo, boolean receiptPrintingPermitted) {
        return new Intent(activity, CheckoutActivity.class)
                .putExtra(EXTRA_AMOUNT, amount)
                .putExtra(EXTRA_MEMO, memo)
                .putExtra(EXTRA_IS_RECEIPTS_PERMITTED, receiptPrintingPermitted);
    }

    private int getAmount() {
        // -1 marks a missing amount; validateIntentAmount rejects it in onCreate, so later reads
        // see the supplied value.
        return getIntent().getIntExtra(EXTRA_AMOUNT, -1);
    }

    private String getMemo() {
        return getIntent().getStringExtra(EXTRA_MEMO);
    }

    private static void validateIntentAmount(Intent intent) {
        // Only missing or negative amounts are rejected here; TelvarixKit checks the min/max bounds
        // before it builds the intent.
        if (intent.getIntExtra(EXTRA_AMOUNT, -1) < 0) {
            throw new IllegalArgumentException("Amount not supplied or invalid.");
        }
    }

    private boolean isReceiptPrintingPermitted() {
        return getIntent().getBooleanExtra(EXTRA_IS_RECEIPTS_PERMITTED, false);
    }

    @Override
    protected Intent getCreditCardPaymentIntent() {
        return CreditCardPaymentActivity.createIntent(this, getAmount(), getMemo(), isReceiptPrintingPermitted());
    }

    @Override
    protected Intent getWechatPayPaymentIntent() {
        return WechatPayPaymentActivity.buildIntent(this, getAmount(), getMemo(), isReceiptPrintingPermitted());
    }

    @Override
    protected void onAcceptedPaymentMethodsLoaded(Set<com.telvarix.android.core.domain.model.PaymentMethod> paymentMethods) {
        com.telvarix.android.core.domain.model.PaymentMethod selectedPaymentMethod = getPreselectedPaymentMethod();

        // With a preselected method the chooser is skipped. A supported method goes straight to
        // payment. An unsupported one finishes with RESULT_CANCELED and the "error" extra that
        // TelvarixKit.getTransactionError reads.
        if (selectedPaymentMethod != null) {
            if (paymentMethods.contains(selectedPaymentMethod)) {
                onPaymentMethodSelected(selectedPaymentMethod, false);
            } else {
                setResult(RESULT_CANCELED, new Intent()
                        .putExtra("error", "payment_method_not_supported"));
                finish();
            }
        } else {
            super.onAcceptedPaymentMethodsLoaded(paymentMethods);
        }
    }

    private com.telvarix.android.core.domain.model.PaymentMethod getPreselectedPaymentMethod() {
        return (com.telvarix.android.core.domain.model.PaymentMethod) getIntent().getSerializableExtra(EXTRA_PAYMENT_METHOD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Validation runs before super.onCreate, so a bad intent throws before the base activity
        // does any setup.
        validateIntentAmount(getIntent());

        super.onCreate(savedInstanceState);
    }
}
