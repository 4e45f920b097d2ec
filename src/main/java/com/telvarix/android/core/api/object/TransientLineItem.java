/*
 * Immutable sale line that is built through its Builder, which copies unit price, quantity and
 * memo into final fields on build(). sumAmounts totals price times quantity across a list of
 * lines.
 */
package com.telvarix.android.core.api.object;

import java.util.List;

/**
 * One line of a sale that is being paid: unit price, quantity and memo.
 */
public final class TransientLineItem {

    private final double unitPrice;
    private final double quantity;
    private final String memo;

    /**
     * Copies the builder's values at build time, so later setter calls on the same builder do not
     * change an item already built.
     */
    private TransientLineItem(Builder builder) {
        this.unitPrice = builder.unitPrice;
        this.quantity = builder.quantity;
        this.memo = builder.memo;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getQuantity() {
        return quantity;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * The total of unit price times quantity over all items.
     */
    public static double sumAmounts(List<TransientLineItem> items) {
        // Starts at zero, so an empty list sums to 0, while a null list or null element throws
        // NullPointerException. For example, lines of 100 × 2 and 50 × 1.5 give 200 + 75 = 275.
        double sum = 0;
        for (TransientLineItem item : items) {
            sum += item.unitPrice * item.quantity;
        }
        return sum;
    }

    public static final class Builder {
        /**
         * Unset fields keep Java defaults of 0, 0 and null, so build() without setters yields a
         * zero-value line with no memo.
         */
        private double unitPrice;
        private double quantity;
        private String memo;

        /**
         * The int argument widens to double when stored, so fractional unit prices cannot be set
         * through this method.
         */
        public Builder setUnitPrice(int unitPrice) {
            this.unitPrice = unitPrice;
            return this;
        }

        public Builder setQuantity(double quantity) {
            this.quantity = quantity;
            return this;
        }

        public Builder setMemo(String memo) {
            this.memo = memo;
            return this;
        }

        public TransientLineItem build() {
            return new TransientLineItem(this);
        }
    }
}
