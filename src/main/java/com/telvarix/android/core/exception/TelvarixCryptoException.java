package com.telvarix.android.core.exception;

/**
 * Unchecked through TelvarixException; carries only a message, never a cause.
 */
public class TelvarixCryptoException extends TelvarixException {

    public TelvarixCryptoException(String message) {
        super(message);
    }
}
