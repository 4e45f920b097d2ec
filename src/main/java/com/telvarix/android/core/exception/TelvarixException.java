/*
 * Serves as the unchecked base exception; its four constructors pass message and cause straight
 * through to RuntimeException.
 */
package com.telvarix.android.core.exception;

public class TelvarixException extends RuntimeException {
    /**
     * Has package access and a fixed value of zero.
     */
    static final long serialVersionUID = 0L;

    public TelvarixException() {
        super();
    }

    public TelvarixException(String message) {
        super(message);
    }

    public TelvarixException(String message, Throwable cause) {
        super(message, cause);
    }

    public TelvarixException(Throwable cause) {
        super(cause);
    }
}
