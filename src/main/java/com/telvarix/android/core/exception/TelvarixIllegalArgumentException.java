package com.telvarix.android.core.exception;

/**
 * Not a TelvarixException, so a catch of TelvarixException will not catch this.
 */
public class TelvarixIllegalArgumentException extends IllegalArgumentException {
    public TelvarixIllegalArgumentException(String message) {
        super(message);
    }
}
