package com.telvarix.android.coineykit;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvarix.android.core.domain.model.FinancingType;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.domain.model.transaction.TransactionRevision;
import com.telvarix.android.core.utils.StringUtils;

/**
 * <p>A <em>Credit Card</em> transaction that contains the card related data captured during the
 * payment process.</p>
 *
 * <p>Note that you cannot instantiate this class yourself but that you have to receive an instance
 * of it inside an {@link TelvarixTransactionHolder} by using
 * {@link TelvarixKit#getTransactionFromResult(Intent intent)}.</p>
 *
 * <p>If you need to load a certain transaction you can use
 * {@link TelvarixKit#loadTransaction(String, boolean, TelvarixTransactionLoadCallback)} with the
 * identifier of the transaction.</p>
 */
final public class TelvarixCreditCardTransaction extends TelvarixTransaction {

    /**
     * Unparceling yields this subclass, not the base class, because writeParcelable records the
     * concrete class and readParcelable looks up its CREATOR.
     */
    public static final Parcelable.Creator<TelvarixCreditCardTransaction> CREATOR = new Parcelable.Creator<TelvarixCreditCardTransaction>() {
        @Override
        public TelvarixCreditCardTransaction createFromParcel(Parcel parcel) {
            return new TelvarixCreditCardTransaction(parcel);
        }

        @Override
        public TelvarixCreditCardTransaction[] newArray(int size) {
            return new TelvarixCreditCardTransaction[size];
        }
    };

    /**
     * Package-private, so only SDK code can create instances; apps receive them through
     * TelvarixTransactionHolder.
     */
    TelvarixCreditCardTransaction(Transaction transaction, TransactionRevision revision, TransactionRevision refundRevision) {
        super(transaction, revision, refundRevision);
    }

    /**
     * @see CardBrand
     *
     * @return The approval code of the transaction.
     */
    public String getApprovalCode() {
        return getTransaction().getApprovalCode();
    }

    /**
     * <p>The brand of the card which was used for the <em>Credit Card</em> transaction.</p>
     *
     * <p>Possible values are the ones defined in {@link CardBrand}, including
     * {@link CardBrand#UNKNOWN} which indicates that the brand is missing or not recognized.</p>
     *
     * @return The {@link CardBrand} of the card used for the <em>Credit Card</em> transaction
     *         or {@link CardBrand#UNKNOWN}.
     */
    public CardBrand getCardBrand() {
        // UNKNOWN is kept for a null brand and for any core brand that has no case below. A new
        // core brand needs a case here or it is reported as UNKNOWN.
        CardBrand brand = CardBrand.UNKNOWN;
        com.telvarix.android.core.database.object.CardBrand cardBrand = getTransaction().getCardBrandAsEnum();

        if (cardBrand != null) {
            switch (cardBrand) {
                case AMEX:
                    brand = CardBrand.AMEX;
                    break;
                // Both core spellings of Diners collapse to the single public DINERS value.
                case DINERS_CLUB:
                case DINERS:
                    brand = CardBrand.DINERS;
                    break;
                case DISCOVER:
                    brand = CardBrand.DISCOVER;
                    break;
                case JCB:
                    brand = CardBrand.JCB;
                    break;
                case MASTER:
                    brand = CardBrand.MASTER;
                    break;
                case VISA:
                    brand = CardBrand.VISA;
                    break;
            }
        }

        return brand;
    }

    /**
     * The identifier of the card device at the card network.
     */
    public String getCardNetworkDeviceIdentifier() {
        return getTransaction().getCardNetworkDeviceIdentifier();
    }

    /**
     * The suffix of the card number which was used for the <em>Credit Card</em> transaction.
     *
     * @see CardBrand
     *
     * @return Returns the card suffix or {@code "-"} if it is empty.
     */
    public String getCardSuffix() {
        // An empty suffix becomes "-", so callers can display the result without an empty check.
        return StringUtils.emptyToDash(getTransaction().getCardSuffix());
    }

    /**
     * The identifier of the EMV application that accepted the card.
     */
    public String getEmvApplicationIdentifier() {
        return getTransaction().getApplicationIdentifier();
    }

    /**
     * The label of the EMV application that accepted the card.
     */
    public String getEmvApplicationLabel() {
        return getTransaction().getApplicationLabel();
    }

    /**
     * <p>The financing option of this <em>Credit Card</em> payment, such as the number of
     * installments.</p>
     *
     * @return The {@link Financing} of the payment or {@link Financing#UNKNOWN} if it is missing
     *         or not recognized.
     */
    public Financing getFinancingType() {
        // Same pattern as getCardBrand: a null or unlisted core financing type yields UNKNOWN, so
        // every new core value needs its own case.
        Financing financingType = Financing.UNKNOWN;
        FinancingType financingTypeEnum = getTransaction().getFinancingTypeAsEnum(); 

        if (financingTypeEnum != null) {
            switch (financingTypeEnum) {
                case BONUS:
                    financingType = Financing.BONUS;
                    break;
                case EIGHTEEN_INSTALLMENTS:
                    financingType = Financing.EIGHTEEN_INSTALLMENTS;
                    break;
                case FIFTEEN_INSTALLMENTS:
                    financingType = Financing.FIFTEEN_INSTALLMENTS;
                    break;
                case FIVE_INSTALLMENTS:
                    financingType = Financing.FIVE_INSTALLMENTS;
                    break;
                case ONE_INSTALLMENT:
                    financingType = Financing.ONE_INSTALLMENT;
                    break;
                case REVOLVING:
                    financingType = Financing.REVOLVING;
                    break;
                case SIX_INSTALLMENTS:
                    financingType = Financing.SIX_INSTALLMENTS;
                    break;
                case TEN_INSTALLMENTS:
                    financingType = Financing.TEN_INSTALLMENTS;
                    break;
                case THREE_INSTALLMENTS:
                    financingType = Financing.THREE_INSTALLMENTS;
                    break;
                case TWELVE_INSTALLMENTS:
                    financingType = Financing.TWELVE_INSTALLMENTS;
                    break;
                case TWO_INSTALLMENTS:
                    financingType = Financing.TWO_INSTALLMENTS;
                    break;
                case TWENTY_FOUR_INSTALLMENTS:
                    financingType = Financing.TWENTY_FOUR_INSTALLMENTS;
                    break;
                case TWENTY_INSTALLMENTS:
                    financingType = Financing.TWENTY_INSTALLMENTS;
                    break;
            }
        }

        return financingType;
    }

    /**
     * This class adds no fields, so the parcel layout is exactly the base class layout.
     */
    protected TelvarixCreditCardTransaction(Parcel in) {
        super(in);
    }
}
