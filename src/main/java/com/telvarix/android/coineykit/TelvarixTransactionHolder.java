/*
 * Wraps a transaction returned to the app and, when its kind is known, exposes the same object
 * under a payment-method-specific type. Each package-private constructor fills the generic field
 * and at most one typed field, leaving the other null, so callers can branch on the is-methods and
 * then read the matching getter. The holder crosses activity boundaries as a Parcelable, writing
 * and reading its three fields in a fixed order.
 */
package com.telvarix.android.coineykit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Holds the transaction returned from a transaction or refund, together with its payment
 * method specific form if there is one.</p>
 *
 * <p>To use this {@link Parcelable} you need to extract it out of the {@code Intent}
 * given to your {@code Activity#onActivityResult(int, int, Intent)} by using
 * {@link TelvarixKit#getTransactionFromResult(Intent)}.</p>
 *
 * @see TelvarixKit#getTransactionFromResult(Intent)
 */
public final class TelvarixTransactionHolder implements Parcelable {

    public static final Parcelable.Creator<TelvarixTransactionHolder> CREATOR = new Parcelable.Creator<TelvarixTransactionHolder>() {
        @Override
        public TelvarixTransactionHolder createFromParcel(Parcel parcel) {
            return new TelvarixTransactionHolder(parcel);
        }

        @Override
        public TelvarixTransactionHolder[] newArray(int size) {
            return new TelvarixTransactionHolder[size];
        }
    };

    /**
     * At most one of these two is set by the non-parcel constructors; when one is set, it is the
     * same instance as transaction.
     */
    private final TelvarixCreditCardTransaction creditCardTransaction;
    private final TelvarixWechatPayTransaction wechatPayTransaction;
    private final TelvarixTransaction transaction;

    TelvarixTransactionHolder(TelvarixTransaction transaction) {
        this(transaction, null, null);
    }

    private TelvarixTransactionHolder(TelvarixTransaction transaction, TelvarixCreditCardTransaction creditCardTransaction, TelvarixWechatPayTransaction wechatPayTransaction) {
        this.creditCardTransaction = creditCardTransaction;
        this.transaction = transaction;
        this.wechatPayTransaction = wechatPayTransaction;
    }

    /**
     * Reads in the order writeToParcel writes: generic, credit card, WeChat Pay; a different order
     * would put a value in the wrong field.
     */
    protected TelvarixTransactionHolder(Parcel in) {
        this.transaction = in.readParcelable(TelvarixTransaction.class.getClassLoader());
        this.creditCardTransaction = in.readParcelable(TelvarixCreditCardTransaction.class.getClassLoader());
        this.wechatPayTransaction = in.readParcelable(TelvarixWechatPayTransaction.class.getClassLoader());
    }

    TelvarixTransactionHolder(TelvarixCreditCardTransaction transaction) {
        // Passes one object twice, so getTransaction and getCreditCardTransaction return the same
        // instance.
        this(transaction, transaction, null);
    }

    TelvarixTransactionHolder(TelvarixWechatPayTransaction transaction) {
        this(transaction, null, transaction);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null typed fields are written too, keeping three slots for the reading constructor.
        dest.writeParcelable(transaction, flags);
        dest.writeParcelable(creditCardTransaction, flags);
        dest.writeParcelable(wechatPayTransaction, flags);
    }

    public TelvarixCreditCardTransaction getCreditCardTransaction() {
        return creditCardTransaction;
    }

    public TelvarixTransaction getTransaction() {
        return transaction;
    }

    public TelvarixWechatPayTransaction getWechatPayTransaction() {
        return wechatPayTransaction;
    }

    /**
     * True only when the holder was built from a credit-card transaction, or from a parcel
     * carrying one.
     */
    public boolean isCreditCardTransaction() {
        return creditCardTransaction != null;
    }

    public boolean isWechatPayTransaction() {
        return wechatPayTransaction != null;
    }
}
