/*
 * Converts an AuthenticationToken to a JSONObject and back, and on reading picks one of two
 * factory constructions depending on whether a "token_identifier" value is present. toJson always
 * writes the identifier under "token_payload" and adds each optional field only when it is
 * non-null. fromJson reads those keys back and leaves building the token to the injected
 * AuthenticationTokenFactory.
 */
package com.telvarix.android.core.infrastructure.service.login;

import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.domain.model.login.AuthenticationTokenFactory;

import javax.inject.Inject;

import lombok.SneakyThrows;

import org.joda.time.DateTime;
import org.json.JSONObject;

public class AuthenticationTokenTranslator {
    private final AuthenticationTokenFactory tokenFactory;

    @Inject
    protected AuthenticationTokenTranslator(AuthenticationTokenFactory tokenFactory) {
        this.tokenFactory = tokenFactory;
    }

    /**
     * The JSONException that JSONObject.put declares is rethrown unchecked, so callers see it
     * without a throws clause.
     */
    @SneakyThrows
    public JSONObject toJson(AuthenticationToken token) {
        JSONObject json = new JSONObject();

        json.put("token_payload", token.getIdentifier());
        // When a field is null its key is left out entirely, so a token without a secret
        // serializes as just {"token_payload": ...} plus any lifetime or expiry.
        if (token.getSecret() != null) json.put("token_identifier", token.getSecret());
        if (token.getLifetimeSeconds() != null) json.put("validity_period", token.getLifetimeSeconds());
        // Expiry is stored as epoch milliseconds, and fromJson turns it back into a DateTime with
        // new DateTime(long).
        if (token.getExpiresAt() != null) json.put("expires_at", token.getExpiresAt().getMillis());
        return json;
    }

    @SneakyThrows
    public AuthenticationToken fromJson(JSONObject json) {
        // isNull is true both when the key is missing and when it holds JSON null, so any token
        // written without a secret takes the else branch.
        if (!json.isNull("token_identifier")) {
            String token = json.getString("token_payload");
            String secret = json.getString("token_identifier");

            return tokenFactory.createToken(token, secret);
        } else {
            String payload = json.getString("token_payload");
            // In this branch "validity_period" and "expires_at" are required, and getInt or
            // getLong throws a JSONException if either is absent.
            int lifetime = json.getInt("validity_period");
            DateTime expiresAt = new DateTime(json.getLong("expires_at"));

            return tokenFactory.createToken(payload, lifetime, expiresAt);
        }
    }

}
