/*
 * Returns the reference unchanged when it is non-null and throws NullPointerException otherwise.
 * With no message, String.valueOf makes the exception text "null".
 */
package com.telvarix.android.core.utils;

/**
 * Minimal null-check helpers.
 */
public final class Preconditions2 {

    public static <T> T checkNotNull(T reference) {
        return checkNotNull(reference, null);
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

}
