package com.telvarix.android.coineykit;

/**
 * This class is used to set the type of financing you want for a credit card transaction.
 *
 * <p>The difference between an <b>installment</b> and <b>revolve</b> is simple, but must be taken in
 * account:
 * <ul>
 *  <li>An <b>installment</b> is a predefined way for the cardholder to pay back his total
 *  <b>one-time</b> purchase.</li>
 *
 *  <li>A <b>revolve</b> is a dynamic way for how the cardholder pays back his total credit balance.</li>
 * </ul>
 * </p>
 */
public enum Financing {

    /**
     * Represent an amount of 1 installment to thank of the paying.
     */
    ONE_INSTALLMENT(Type.INSTALLMENTS, 1),

    /**
     * Represent an amount of 2 installments to thank of the paying.
     */
    TWO_INSTALLMENTS(Type.INSTALLMENTS, 2),

    /**
     * Represent an amount of 3 installments to thank of the paying.
     */
    THREE_INSTALLMENTS(Type.INSTALLMENTS, 3),

    /**
     * Represent an amount of 5 installments to thank of the paying.
     */
    FIVE_INSTALLMENTS(Type.INSTALLMENTS, 5),

    /**
     * Represent an amount of 6 installments to thank of the paying.
     */
    SIX_INSTALLMENTS(Type.INSTALLMENTS, 6),

    /**
     * Represent an amount of 10 installments to thank of the paying.
     */
    TEN_INSTALLMENTS(Type.INSTALLMENTS, 10),

    /**
     * Represent an amount of 12 installments to thank of the paying.
     */
    TWELVE_INSTALLMENTS(Type.INSTALLMENTS, 12),

    /**
     * Represent an amount of 15 installments to thank of the paying.
     */
    FIFTEEN_INSTALLMENTS(Type.INSTALLMENTS, 15),

    /**
     * Represent an amount of 18 installments to thank of the paying.
     */
    EIGHTEEN_INSTALLMENTS(Type.INSTALLMENTS, 18),

    /**
     * Represent an amount of 20 installments to thank of the paying.
     */
    TWENTY_INSTALLMENTS(Type.INSTALLMENTS, 20),

    /**
     * Represent an amount of 24 installments to thank of the paying.
     */
    TWENTY_FOUR_INSTALLMENTS(Type.INSTALLMENTS, 24),

    /**
     * Let the cardholder pay his total dynamic balance.
     */
    REVOLVING(Type.REVOLVING, -1),

    /**
     * Set the financing type of this transaction to bonus for the merchants who give bonus.
     */
    BONUS(Type.BONUS, -1),

    /**
     * @exclude
     */
    UNKNOWN(Type.UNKNOWN, -1);

    /**
     * Only INSTALLMENTS constants hold a positive count. REVOLVING, BONUS and UNKNOWN store -1
     * here.
     */
    private final int mNumberOfInstallments;

    private final Type mType;

    /**
     * The count is stored as given, with no range check.
     */
    Financing(final Type type, final int numberOfInstallments) {
        mNumberOfInstallments = numberOfInstallments;
        mType = type;
    }

    /**
     * Get the number of installments.
     *
     * @return The defined number of installments.
     */
    public int getNumberOfInstallments() {
        // Returns -1 for every constant that is not an installment plan, so check getType() before
        // using this as a number of payments. For example, TWELVE_INSTALLMENTS gives 12 and
        // REVOLVING gives -1.
        return mNumberOfInstallments;
    }

    /**
     * Get the type of this financing.
     *
     * @return The type of this financing.
     */
    public Type getType() {
        // Eleven constants share INSTALLMENTS and differ only by count. Each other type has
        // exactly one constant, so the type alone identifies REVOLVING, BONUS and UNKNOWN.
        return mType;
    }

    /**
     * Enum class that maintain the type of the financing selected.
     */
    public enum Type {

        /**
         * Does the merchant give bonus?
         */
        BONUS,

        /**
         * Are we setting this financing for installments?
         */
        INSTALLMENTS,

        /**
         * Are we revolving this financing?
         */
        REVOLVING,

        /**
         * Unknown financing type.
         */
        UNKNOWN
    }
}
