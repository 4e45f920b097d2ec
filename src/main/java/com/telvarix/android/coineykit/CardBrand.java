package com.telvarix.android.coineykit;

/**
 * Card brands reported for a <em>Credit Card</em> transaction.
 *
 * @see TelvarixCreditCardTransaction
 */
public enum CardBrand {

    /**
     * The American Express card brand.
     */
    AMEX,

    /**
     * The Diners Club card brand.
     */
    DINERS,

    /**
     * The Discover card brand.
     */
    DISCOVER,

    /**
     * The JCB card brand.
     */
    JCB,

    /**
     * The MasterCard card brand.
     */
    MASTER,

    /**
     * The card brand is missing or not one of the other values.
     *
     * @see TelvarixCreditCardTransaction#getCardBrand()
     */
    UNKNOWN,

    /**
     * The Visa card brand.
     */
    VISA
}
