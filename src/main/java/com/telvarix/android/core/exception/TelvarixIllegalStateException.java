package com.telvarix.android.core.exception;

/**
 * Outside the TelvarixException tree, so a catch of TelvarixException misses it.
 */
public class TelvarixIllegalStateException extends IllegalStateException {
    public TelvarixIllegalStateException(String message) {
        super(message);
    }
}
