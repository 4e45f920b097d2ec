/*
 * Holds transaction error code constants only; the private constructor throws, so even reflective
 * instantiation fails.
 */
package com.telvarix.android.coineykit;

public final class TransactionError {

    public static final String PAYMENT_METHOD_NOT_SUPPORTED = "payment_method_not_supported";

    private TransactionError() {
        throw new AssertionError("Instantiation is not supported.");
    }
}
