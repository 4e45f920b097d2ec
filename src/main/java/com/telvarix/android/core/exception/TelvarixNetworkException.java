package com.telvarix.android.core.exception;

/**
 * Caught by any TelvarixException handler; holds a message but no cause.
 */
public class TelvarixNetworkException extends TelvarixException {
    public TelvarixNetworkException(String message) {
        super(message);
    }
}
