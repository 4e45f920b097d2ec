/*
 * Models how a payment is financed: a fixed number of installments, revolving, or bonus, with each
 * constant pairing a type string with an optional installment count. getFinancingType turns the
 * two raw values back into a constant. It checks the type string first and, only for installments,
 * then checks the count, returning null for anything it does not recognise.
 */
package com.telvarix.android.core.domain.model;

public enum FinancingType {
    ONE_INSTALLMENT("installments", 1),
    TWO_INSTALLMENTS("installments", 2),
    THREE_INSTALLMENTS("installments", 3),
    FIVE_INSTALLMENTS("installments", 5),
    SIX_INSTALLMENTS("installments", 6),
    TEN_INSTALLMENTS("installments", 10),
    TWELVE_INSTALLMENTS("installments", 12),
    FIFTEEN_INSTALLMENTS("installments", 15),
    EIGHTEEN_INSTALLMENTS("installments", 18),
    TWENTY_INSTALLMENTS("installments", 20),
    TWENTY_FOUR_INSTALLMENTS("installments", 24),
    REVOLVING("revolving", null),
    BONUS("bonus", null);

    /**
     * Null for REVOLVING and BONUS, and set only for the installment constants.
     */
    private final Integer mInstallmentCount;

    private final String mType;

    private FinancingType(String type, Integer installmentCount) {
        mInstallmentCount = installmentCount;
        mType = type;
    }

    /**
     * Maps only the counts that have a constant: 6 gives SIX_INSTALLMENTS, while 4 or 7 fall to
     * the default and give null. The switch unboxes its argument, so callers must pass a non-null
     * value, as getFinancingType does.
     */
    private static FinancingType findByInstallmentCount(Integer installmentCount) {
        switch (installmentCount) {
            case 1:
                return ONE_INSTALLMENT;
            case 2:
                return TWO_INSTALLMENTS;
            case 3:
                return THREE_INSTALLMENTS;
            case 5:
                return FIVE_INSTALLMENTS;
            case 6:
                return SIX_INSTALLMENTS;
            case 10:
                return TEN_INSTALLMENTS;
            case 12:
                return TWELVE_INSTALLMENTS;
            case 15:
                return FIFTEEN_INSTALLMENTS;
            case 18:
                return EIGHTEEN_INSTALLMENTS;
            case 20:
                return TWENTY_INSTALLMENTS;
            case 24:
                return TWENTY_FOUR_INSTALLMENTS;
            default:
                return null;
        }
    }

    public static FinancingType getFinancingType(String type, Integer installmentCount) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case "bonus":
                return BONUS; // No installment count.
            case "revolving":
                return REVOLVING; // No installment count.
            case "installments":
                // Need an installment count field.
                return (installmentCount != null) ? findByInstallmentCount(installmentCount) : null;
            default:
                return null;
        }
    }

    /**
     * True only for the installment constants, since they alone combine the type "installments"
     * with a non-null count.
     */
    public boolean hasInstallmentCount() {
        return mType.equals("installments") && mInstallmentCount != null;
    }

    public Integer getInstallmentCount() {
        return mInstallmentCount;
    }

    public String getType() {
        return mType;
    }
}
