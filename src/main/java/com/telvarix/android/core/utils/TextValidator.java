package com.telvarix.android.core.utils;

/**
 * Checks text before it goes into an HTTP header.
 */
public final class TextValidator {

    private TextValidator() {
        throw new AssertionError("Instantiation is not supported.");
    }

    /**
     * True when every character is printable ASCII (0x20 to 0x7E).
     */
    public static boolean isValid(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7E) {
                return false;
            }
        }
        return true;
    }
}
