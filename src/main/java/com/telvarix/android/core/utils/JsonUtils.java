/*
 * Reads string values from a JSONObject and maps a JSON null value to a Java null.
 */
package com.telvarix.android.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String getStringOrNull(JSONObject jsonObject, String key) {
        try {
            // Only a key that is present with a null value yields null. A missing key falls
            // through to getString, and its JSONException is rethrown unchecked.
            return (jsonObject.has(key) && jsonObject.isNull(key)) ? null : jsonObject.getString(key);
        } catch (JSONException error) {
            throw sneakyThrow(error);
        }
    }

    public static String optStringOrNull(JSONObject jsonObject, String key) {
        // isNull is also true for a missing key, so a key that is absent or null gives null.
        return jsonObject.isNull(key) ? null : jsonObject.optString(key);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
