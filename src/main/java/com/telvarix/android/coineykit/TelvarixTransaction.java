package com.telvarix.android.coineykit;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.model.transaction.TransactionRevision;

import java.util.Objects;

import java.util.Date;

/**
 * <p>A generic transaction. Subclasses such as {@link TelvarixCreditCardTransaction} give access
 * to payment method specific data.</p>
 *
 * <p>Check this if you want to know what data your {@link TelvarixTransactionHolder} might hold
 * for you.</p>
 */
public class TelvarixTransaction implements Parcelable {

    public static final Parcelable.Creator<TelvarixTransaction> CREATOR = new Parcelable.Creator<TelvarixTransaction>() {
        @Override
        public TelvarixTransaction createFromParcel(Parcel parcel) {
            return new TelvarixTransaction(parcel);
        }

        @Override
        public TelvarixTransaction[] newArray(int size) {
            return new TelvarixTransaction[size];
        }
    };

    private final Transaction transaction;
    private final TransactionRevision revision;
    private final TransactionRevision refundRevision;

    /*package*/ TelvarixTransaction(Transaction transaction, TransactionRevision revision, TransactionRevision refundRevision) {
        this.revision = revision;
        this.refundRevision = refundRevision;
        this.transaction = transaction;
    }

    /**
     * Read order must match writeToParcel: transaction, revision, refundRevision.
     */
    protected TelvarixTransaction(Parcel in) {
        // The class loader lets readParcelable find the CREATOR of the written class.
        this.transaction = in.readParcelable(Transaction.class.getClassLoader());

        ClassLoader revisionLoader = TransactionRevision.class.getClassLoader();
        this.revision = in.readParcelable(revisionLoader);
        this.refundRevision = in.readParcelable(revisionLoader);
    }

    /**
     * The amount of the transaction.
     */
    public int getAmount() {
        return transaction.amount;
    }

    /**
     * The date of the charge revision. Throws if the revision has no date.
     */
    public Date getChargeDate() {
        // Throws NullPointerException when the revision's date is null, and also when revision
        // itself is null.
        return Objects.requireNonNull(revision.getDate()).toDate();
    }

    /**
     * A human readable identifier for the transaction.
     */
    public String getHumanReadableIdentifier() {
        return transaction.getHumanReadableIdentifier();
    }

    /**
     * The transaction identifier.
     */
    public String getIdentifier() {
        return transaction.getIdentifier();
    }

    /**
     * The memo for the transaction. Might be <code>null</code>.
     */

    public String getMemo() {
        return transaction.getMemo();
    }

    /**
     * The date of the refund revision, or <code>NULL</code> if the transaction has not been
     * refunded or the refund revision has no date.
     */
    public Date getRefundDate() {
        // A null refundRevision means not refunded; a refund revision without a date also yields
        // null.
        if (refundRevision != null && refundRevision.getDate() != null) {
            return refundRevision.getDate().toDate();
        }

        return null;
    }

    /**
     * Whether the transaction has a refund revision.
     *
     * @see TelvarixKit#refundTransactionForResult(Activity activity, String transactionIdentifier, int requestCode)
     */
    public boolean hasBeenRefunded() {
        // Refund status depends only on whether a refund revision exists, not on its date.
        return refundRevision != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields may be null; writeParcelable records null and readParcelable restores it.
        dest.writeParcelable(transaction, flags);
        dest.writeParcelable(revision, flags);
        dest.writeParcelable(refundRevision, flags);
    }

    public PaymentMethod getPaymentMethod() {
        // UNKNOWN is kept for a null or unlisted core payment method; a new core method needs a
        // case here.
        PaymentMethod paymentMethod = PaymentMethod.UNKNOWN;
        com.telvarix.android.core.domain.model.PaymentMethod paymentMethodEnum = transaction.getPaymentMethodAsEnum();

        if (paymentMethodEnum != null) {
            switch (paymentMethodEnum) {
                case CREDIT_CARD:
                    paymentMethod = PaymentMethod.CREDIT_CARD;
                    break;
                case WECHAT_PAY:
                    paymentMethod = PaymentMethod.WECHAT_PAY;
                    break;
            }
        }

        return paymentMethod;
    }

    /**
     * Protected so payment-specific subclasses can read fields not exposed on this class.
     */
    protected Transaction getTransaction() {
        return transaction;
    }
}
