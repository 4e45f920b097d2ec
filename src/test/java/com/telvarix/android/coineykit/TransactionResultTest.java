/*
 * Builds domain Transaction objects directly and maps them with TransactionHolderMapper. The
 * holder is then sent through a parcelled Intent, as a result intent would be, and its kind,
 * amount, identifiers, card data and dates are read back. The revisions decide the dates and
 * refund state: a charge revision gives the charge date, and a refund revision marks the payment
 * refunded with its date. With no revisions, the mapper throws.
 */
package com.telvarix.android.coineykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.model.transaction.TransactionRevision;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment screens' result: the finished transaction as the holder the host app reads from the
 * result intent. The screens themselves need CoreApplication's graphs.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionResultTest {

    private static final String ID = "3f2b8c1e-4d5a-4b6c-8d7e-9f0a1b2c3d4e";
    /**
     * One fixed instant, used for the charge revision and for both of the transaction's own date
     * fields.
     */
    private static final DateTime CHARGED = new DateTime(2024, 5, 1, 10, 0);

    @Test
    public void aChargedCardPaymentReachesTheHostThroughTheResultIntent() {
        Transaction paid = transaction("credit_card", revision("charge", CHARGED));
        TelvarixTransactionHolder holder = throughIntent(new TransactionHolderMapper().toHolder(paid));

        assertTrue(holder.isCreditCardTransaction());
        TelvarixCreditCardTransaction card = holder.getCreditCardTransaction();
        assertEquals(1298, card.getAmount());
        assertEquals(ID, card.getIdentifier());
        // The test expects the readable identifier to be ID's first eight hex digits, upper-cased
        // and split four and four, so 3f2b8c1e becomes 3F2B-8C1E.
        assertEquals("3F2B-8C1E", card.getHumanReadableIdentifier());
        // Brand and suffix come from the transaction's "visa" and "4242" fields.
        assertEquals(CardBrand.VISA, card.getCardBrand());
        assertEquals("4242", card.getCardSuffix());
        assertEquals(CHARGED.toDate(), card.getChargeDate());
        assertFalse(card.hasBeenRefunded());
    }

    @Test
    public void refundedAndWechatPayPaymentsKeepTheirKind() {
        DateTime refunded = CHARGED.plusDays(1);
        TelvarixTransactionHolder holder = throughIntent(new TransactionHolderMapper().toHolder(
                transaction("wechat_pay", revision("charge", CHARGED), revision("refund", refunded))));

        assertTrue(holder.isWechatPayTransaction());
        assertTrue(holder.getWechatPayTransaction().hasBeenRefunded());
        // The refund date is the refund revision's date, one day after the charge.
        assertEquals(refunded.toDate(), holder.getWechatPayTransaction().getRefundDate());
    }

    @Test
    public void aTransactionThatWasNeverChargedHasNoResult() {
        // With no revisions at all, the mapper refuses the transaction with
        // IllegalArgumentException instead of building a holder.
        assertThrows(IllegalArgumentException.class,
                () -> new TransactionHolderMapper().toHolder(transaction("credit_card")));
    }

    /**
     * Writes the holder into a Parcel as an Intent extra, rewinds to position 0 and reads a new
     * Intent back, so the holder is rebuilt from its parcelled form. The extras class loader is
     * set so that getParcelableExtra can resolve TelvarixTransactionHolder while unparcelling.
     */
    private static TelvarixTransactionHolder throughIntent(TelvarixTransactionHolder holder) {
        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("transaction_holder", holder).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        result.setExtrasClassLoader(TelvarixTransactionHolder.class.getClassLoader());
        return result.getParcelableExtra("transaction_holder");
    }

    private static TransactionRevision revision(String action, DateTime date) {
        // The revision identifier is the action with "-1" appended, for example charge-1.
        return new TransactionRevision(action + "-1", action, date, ID, "user-1", "Staff");
    }

    private static Transaction transaction(String method, TransactionRevision... revisions) {
        // The amount 1298 and the card fields stay fixed; only the method and the revisions differ
        // between tests.
        return new Transaction(ID, method, 35.68, 139.76, "completed", 1298, CHARGED, CHARGED, null,
                "one_time", null, "visa", "4242", "A1B2C3", "device-1", true, false,
                "A0000000031010", "VISA CREDIT", "invoice 12", Arrays.asList(revisions));
    }
}
