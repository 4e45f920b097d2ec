/*
 * Checked exception carrying an optional message or cause; the empty constructor is
 * package-private.
 */
package com.telvarix.android.core.infrastructure.persistence;

public class PersistenceException extends Exception {

    PersistenceException() {

    }

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable throwable) {
        super(throwable);
    }

}
