/*
 * Immutable record of an amount, a payment method and a charge time that can be passed between
 * Android components inside a Parcel. The two-argument constructor stamps the current time. The
 * Parcel constructor rebuilds the three fields in the same order that writeToParcel wrote them.
 */
package com.telvarix.android.core.domain.model.transaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.domain.model.PaymentMethod;

import org.joda.time.DateTime;

public class TestTransaction implements Parcelable {

    private final int amount;
    private final DateTime chargedAt;
    private final PaymentMethod paymentMethod;

    /**
     * Uses new DateTime(), the current instant in the default time zone, as the charge time.
     */
    public TestTransaction(int amount, PaymentMethod paymentMethod) {
        this(amount, paymentMethod, new DateTime());
    }

    public TestTransaction(int amount,
                           PaymentMethod paymentMethod,
                           DateTime chargedAt) {
        this.amount = amount;
        this.paymentMethod = paymentMethod;
        this.chargedAt = chargedAt;
    }

    // Getters
    public int getAmount() {
        return amount;
    }

    public DateTime getChargedAt() {
        return chargedAt;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.amount);
        // Only the millisecond instant is written, so chargedAt's time zone is not carried over,
        // and the reading side rebuilds it in the default zone.
        dest.writeLong(this.chargedAt.getMillis());
        dest.writeSerializable(this.paymentMethod);
    }

    /**
     * Reads must match writeToParcel exactly in order and type (int, long, serializable), because
     * any mismatch would misalign every later field.
     */
    protected TestTransaction(Parcel in) {
        this.amount = in.readInt();
        this.chargedAt = new DateTime(in.readLong());
        this.paymentMethod = (PaymentMethod) in.readSerializable();
    }

    /**
     * The Parcelable contract requires this creator, and Android looks it up by the exact field
     * name CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<TestTransaction> CREATOR = new Parcelable.Creator<TestTransaction>() {
        @Override
        public TestTransaction createFromParcel(Parcel source) {
            return new TestTransaction(source);
        }

        @Override
        public TestTransaction[] newArray(int size) {
            return new TestTransaction[size];
        }
    };
}
