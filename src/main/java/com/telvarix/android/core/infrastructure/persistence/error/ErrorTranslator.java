/*
 * Converts an Error to a JSON string with the keys type, code, message_title and message_body, and
 * back again, rebuilding the Error through the injected ErrorFactory.
 */
package com.telvarix.android.core.infrastructure.persistence.error;

import com.telvarix.android.core.domain.model.error.Error;
import com.telvarix.android.core.domain.model.error.ErrorFactory;
import com.telvarix.android.core.utils.JsonUtils;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorTranslator {

    private final ErrorFactory errorFactory;

    @Inject
    public ErrorTranslator(ErrorFactory errorFactory) {
        this.errorFactory = errorFactory;
    }

    public String toJson(Error error) {
        JSONObject errorJSON = new JSONObject();
        try {
            errorJSON.put("type", error.getType());
            errorJSON.put("code", error.getCode());
            errorJSON.put("message_title", error.getMessageTitle());
            errorJSON.put("message_body", error.getMessageBody());
        } catch (JSONException e) {
            // Not expected
        }
        // If a put threw, the keys written before it are still returned; a null getter value
        // leaves its key out, since JSONObject.put with null removes the key.
        return errorJSON.toString();
    }

    public Error fromJson(String errorJSON) {
        try {
            JSONObject errorObject = new JSONObject(errorJSON);
            // Malformed JSON, or an IllegalArgumentException raised while reading the fields or
            // creating the Error, makes this return null instead of throwing, so callers must
            // handle a null Error.
            return errorFactory.createError(
                    JsonUtils.getStringOrNull(errorObject, "type"),
                    JsonUtils.optStringOrNull(errorObject, "code"),
                    JsonUtils.optStringOrNull(errorObject, "message_title"),
                    JsonUtils.optStringOrNull(errorObject, "message_body"));
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }
}
