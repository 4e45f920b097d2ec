/*
 * Static guards for the arguments of public SDK calls. checkNotNull rejects null, and
 * checkValidIdentifier applies that null check first and then requires a UUID-shaped string. Both
 * throw TelvarixIllegalArgumentException, with the caller's name put in the message.
 */
package com.telvarix.android.coineykit.internal;

import com.telvarix.android.core.exception.TelvarixIllegalArgumentException;

import java.util.regex.Pattern;

/**
 * Checks the arguments handed to the SDK's public calls.
 */
public final class ArgumentValidator {
    /**
     * The pattern is anchored at both ends and accepts hex digits in either case, in 8-4-4-4-12
     * groups joined by hyphens. For example "123e4567-e89b-12d3-a456-426614174000" matches, while
     * the same text in braces, with a surrounding space or without hyphens fails.
     */
    private static final Pattern UUID_PATTERN =
            Pattern.compile("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");

    private ArgumentValidator() {
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new TelvarixIllegalArgumentException(name + " must not be null.");
        }
    }

    /**
     * Returns false rather than throwing on null, so callers can test a value without catching.
     */
    public static boolean isValidUuid(String value) {
        return value != null && UUID_PATTERN.matcher(value).matches();
    }

    public static void checkValidIdentifier(String identifier, String name) {
        // Runs first so that a null value reports "must not be null" instead of "is not a valid
        // identifier".
        checkNotNull(identifier, name);
        if (!isValidUuid(identifier)) {
            throw new TelvarixIllegalArgumentException(name + " is not a valid identifier.");
        }
    }
}
