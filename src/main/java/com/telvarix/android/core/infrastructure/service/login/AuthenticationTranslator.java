/*
 * Turns an Authentication into an encrypted JSON envelope and back again. toEncryptedJson builds a
 * plain JSON object of the user fields and the token, which AuthenticationTokenTranslator
 * converts. It then encrypts that object's string form with a newly generated salt and stores the
 * ciphertext and the salt side by side. fromEncryptedJson decrypts the envelope and hands the
 * fields to AuthenticationFactory. Both methods swallow JSONException: the writer returns whatever
 * it built before the failure, and the reader returns null.
 */
package com.telvarix.android.core.infrastructure.service.login;

import com.telvarix.android.core.domain.model.login.Authentication;
import com.telvarix.android.core.domain.model.login.AuthenticationFactory;
import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer;
import com.telvarix.android.core.utils.StringUtils;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationTranslator {
    private final AuthenticationFactory authenticationFactory;
    private final AuthenticationTokenTranslator tokenTranslator;
    private final StringCryptographer cryptographer;

    @Inject
    AuthenticationTranslator(AuthenticationFactory authenticationFactory,
                             AuthenticationTokenTranslator tokenTranslator,
                             StringCryptographer cryptographer) {
        this.authenticationFactory = authenticationFactory;
        this.tokenTranslator = tokenTranslator;
        this.cryptographer = cryptographer;
    }

    public String toEncryptedJson(Authentication authentication) {
        JSONObject json = new JSONObject();
        try {
            JSONObject authJson = new JSONObject();
            authJson.put("user_email", authentication.getUserEmail());
            authJson.put("user_identifier", authentication.getUserIdentifier());
            authJson.put("shop_identifier", authentication.getShopIdentifier());
            authJson.put("authentication_token", tokenTranslator.toJson(authentication.getAuthenticationToken()));
            // The value of getToken() goes under the terms-of-service key, and fromEncryptedJson
            // reads that key back as the last factory argument.
            authJson.put("terms_of_service_agreements", authentication.getToken());

            // A new salt is made on every call, so the same Authentication encrypts differently
            // each time, and the salt has to be stored next to the ciphertext to decrypt it.
            String salt = cryptographer.generateSalt();
            json.put("encrypted_authentication", cryptographer.encrypt(authJson.toString(), salt));
            json.put("encryption_salt", salt);
        } catch (JSONException e) {
            // No handling needed
        }
        // If a JSONException interrupts the puts, the returned string lacks one or both keys (for
        // example "{}"), and fromEncryptedJson then yields null for it.
        return json.toString();
    }

    public Authentication fromEncryptedJson(String encryptedJson) {
        try {
            JSONObject json = new JSONObject(encryptedJson);
            // A missing "encryption_salt" or "encrypted_authentication" key makes getString throw,
            // which ends in the null return below.
            String salt = json.getString("encryption_salt");
            String encryptedAuth = json.getString("encrypted_authentication");

            // An empty salt or ciphertext skips decryption and falls through to return null.
            if (!StringUtils.isNullOrEmpty(encryptedAuth) && !StringUtils.isNullOrEmpty(salt)) {
                String jsonAuth = cryptographer.decrypt(encryptedAuth, salt);
                if (StringUtils.isNullOrEmpty(jsonAuth)) {
                    return null;
                } else {
                    JSONObject authJson = new JSONObject(jsonAuth);

                    String identifier = authJson.getString("user_identifier");
                    // optString returns "" when the key is absent, so email and terms are
                    // optional, while identifier, shop and token are required and throw if
                    // missing.
                    String email = authJson.optString("user_email");

                    String shopId = authJson.getString("shop_identifier");
                    // A JSONException that the token translator rethrows unchecked is still caught
                    // by the catch below, so a malformed token also results in null.
                    AuthenticationToken token = tokenTranslator.fromJson(authJson.getJSONObject("authentication_token"));
                    String tos = authJson.optString("terms_of_service_agreements");

                    return authenticationFactory.createAuthentication(identifier, email, shopId, token, tos);
                }
            }
        } catch (JSONException e) {
            // No handling needed
        }
        return null;
    }

}
