/*
 * Builds Error objects for injected callers. The one-argument form sets only the type and leaves
 * key, value and message null.
 */
package com.telvarix.android.core.domain.model.error;

import javax.inject.Inject;

public class ErrorFactory {

    @Inject
    public ErrorFactory() {
    }

    public Error createError(String type) {
        return createError(type, null, null, null);
    }

    public Error createError(String type, String key, String value, String message) {
        return new Error(type, key, value, message);
    }

}
