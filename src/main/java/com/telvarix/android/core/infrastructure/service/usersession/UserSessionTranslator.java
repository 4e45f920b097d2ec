/*
 * Turns a UserSession into an encrypted JSON string and back. serialize writes the email, the user
 * and shop identifiers and the authentication token as JSON. It encrypts that JSON with a freshly
 * generated salt and returns an outer JSON object holding the ciphertext and the salt. deserialize
 * reverses these steps and rebuilds the session through UserSessionFactory. Any missing piece,
 * failed decryption or JSON error yields null rather than an exception.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.domain.model.usersession.UserSessionFactory;
import com.telvarix.android.core.infrastructure.encryption.StringCryptographer;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTokenTranslator;
import com.telvarix.android.core.utils.StringUtils;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionTranslator {

    private final AuthenticationTokenTranslator authenticationTokenTranslator;

    private final StringCryptographer cryptographer;

    private final UserSessionFactory sessionFactory;

    @Inject
    UserSessionTranslator(AuthenticationTokenTranslator authenticationTokenTranslator,
                          UserSessionFactory sessionFactory,
                          StringCryptographer cryptographer) {
        this.authenticationTokenTranslator = authenticationTokenTranslator;
        this.cryptographer = cryptographer;
        this.sessionFactory = sessionFactory;
    }

    String serialize(UserSession session) {
        try {
            JSONObject json = new JSONObject();
            JSONObject sessionJson = new JSONObject();
            sessionJson.put("user_email", session.getUserEmail());
            sessionJson.put("user_identifier", session.getUserIdentifier());
            sessionJson.put("shop_identifier", session.getShopIdentifier());
            // The token is nested as its own JSON object, produced by
            // AuthenticationTokenTranslator, so fromJson can read it back.
            sessionJson.put("authentication_token", authenticationTokenTranslator.toJson(session.getAuthenticationToken()));

            // A new salt is made for every serialization and stored next to the ciphertext,
            // because decrypt needs the same salt.
            String salt = cryptographer.generateSalt();
            String encrypted = cryptographer.encrypt(sessionJson.toString(), salt);

            json.put("encrypted_user_session", encrypted);
            json.put("encryption_salt", salt);
            return json.toString();
        } catch (JSONException e) {
            // Returning null lets UserSessionRepository report the failure as a
            // PersistenceException.
            return null;
        }
    }

    UserSession deserialize(String serializedSession) {
        try {
            JSONObject json = new JSONObject(serializedSession);
            String encryptedSession = json.getString("encrypted_user_session");
            String salt = json.getString("encryption_salt");

            // An empty ciphertext or salt cannot be decrypted, so it is treated as no session.
            if (StringUtils.isNullOrEmpty(encryptedSession) || StringUtils.isNullOrEmpty(salt)) {
                return null;
            }

            String decrypted = cryptographer.decrypt(encryptedSession, salt);

            // An empty decryption result, for example after a salt mismatch, is treated the same
            // as no session.
            if (StringUtils.isNullOrEmpty(decrypted)) {
                return null;
            }

            JSONObject sessionJson = new JSONObject(decrypted);
            AuthenticationToken token = authenticationTokenTranslator.fromJson(sessionJson.getJSONObject("authentication_token"));

            // The user and shop identifiers are read with getString, so a missing identifier
            // throws JSONException and the result is null. The email is read with optString, so a
            // missing email is tolerated.
            return sessionFactory.create(
                    sessionJson.getString("user_identifier"),
                    sessionJson.optString("user_email"),
                    sessionJson.getString("shop_identifier"),
                    token);
        } catch (JSONException e) {
            return null;
        }
    }
}
