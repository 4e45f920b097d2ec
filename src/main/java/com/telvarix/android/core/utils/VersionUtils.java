package com.telvarix.android.core.utils;

import com.telvarix.android.core.Configuration;
import com.telvarix.android.core.exception.TelvarixException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Version utility class.
 */
public final class VersionUtils {

    private VersionUtils() {
        throw new AssertionError("Instantion is not supported.");
    }

    public static String getApiIdentifier() {
        try {
            // Takes the first host label, so api.terminal.example gives api. TelvarixException must
            // be unchecked, since the method declares nothing.
            return (new URL("https://api.terminal.example/api/v4.1/")).getHost().split("\\.")[0];
        } catch (MalformedURLException e) {
            throw new TelvarixException("API URL is invalid.");
        }
    }

    public static String getVersionIdentifier() {
        // Client version followed by the short commit in parentheses.
        return Configuration.getClientVersion() + " (" + Configuration.getShortCommit() + ")";
    }

}
