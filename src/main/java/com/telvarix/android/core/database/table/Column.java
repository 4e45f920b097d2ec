/*
 * Collects string constants that name data columns in one place, so code that reads or writes a
 * column can share the same key instead of repeating a literal. The class is abstract and declares
 * only static final fields, so it is never instantiated and holds no state.
 */
package com.telvarix.android.core.database.table;

public abstract class Column {

    // Generic columns:

    public static final String IDENTIFIER          = "identifier";
    /**
     * Each value is the exact camelCase key. Changing a value, and not just the constant's name,
     * changes the key used by all code that refers to the constant, so anything already stored
     * under the old string would no longer be found through it.
     */
    public static final String URL                 = "url";
    public static final String TOTAL               = "total";
    public static final String AMOUNT              = "amount";
    public static final String TRANSACTION_FEES    = "transactionFees";
    public static final String REFUNDED            = "refunded";
    public static final String PIN_VERIFIED        = "pinVerified";
    public static final String CONTIGUOUS          = "contiguous";
    public static final String SIGNATURE_RECEIVED  = "signatureReceived";
    public static final String ACTION              = "action";
    public static final String DATE                = "date";
    public static final String APPROVAL_CODE       = "approvalCode";
    public static final String FULL_NAME           = "fullName";
    /**
     * Latitude and longitude are separate keys, while the Location model holds the same two values
     * as a pair.
     */
    public static final String LATITUDE            = "latitude";
    public static final String LONGITUDE           = "longitude";
    public static final String APPLICATION_IDENTIFIER = "applicationIdentifier";
    public static final String APPLICATION_LABEL      = "applicationLabel";
    public static final String CARD_NETWORK_DEVICE_IDENTIFIER = "cardNetworkDeviceIdentifier";
    public static final String CHARGED             = "charged"; 
    public static final String PAYMENT_METHOD      = "paymentMethod";
    public static final String NUMBER_OF_INSTALLMENTS = "numberOfInstallments";
    public static final String DEPOSIT_FEE         = "depositFee";
    public static final String CARD_SUFFIX         = "cardSuffix";
    public static final String TRANSACTION_IDENTIFIER = "transactionIdentifier";
    public static final String SHOP_IDENTIFIER     = "shopIdentifier";
    public static final String CARD_BRAND          = "cardBrand";
    public static final String MEMO                = "memo";
    public static final String EMONEY_BRAND        = "emoneyBrand";
    public static final String FINANCING_TYPE      = "financingType";
    public static final String CREATED_AT          = "createdAt";
    public static final String UPDATED_AT          = "updatedAt";
    
}
