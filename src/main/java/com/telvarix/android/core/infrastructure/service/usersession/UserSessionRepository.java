/*
 * Reads and writes the user session in ApplicationPreferences as a JSON wrapper. The wrapper holds
 * the string from UserSessionTranslator under user_session and the schema version under
 * database_schema_version. Loading returns null for a missing value, malformed JSON or an
 * unreadable session, so callers treat all three the same as no session. Saving throws
 * PersistenceException when translation or wrapping fails.
 */
package com.telvarix.android.core.infrastructure.service.usersession;

import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.persistence.PersistenceException;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.utils.StringUtils;

import javax.inject.Inject;
import javax.inject.Named;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSessionRepository {

    private final int databaseVersion;
    private final ApplicationPreferences preferences;
    private final UserSessionTranslator translator;

    @Inject
    UserSessionRepository(UserSessionTranslator translator, ApplicationPreferences preferences, @Named("databaseVersion") int databaseVersion) {
        this.databaseVersion = databaseVersion;
        this.preferences = preferences;
        this.translator = translator;
    }

    UserSession loadUserSession() {
        String serializedSession = preferences.getUserSession();
        if (StringUtils.isNullOrEmpty(serializedSession)) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(serializedSession);
            // A missing or non-numeric version throws JSONException, which makes the whole load
            // return null.
            int databaseVersion = json.getInt("database_schema_version");
            // A version mismatch only rewrites the stored version. For example, a stored 3 with a
            // current 4 saves the same session tagged 4 and then deserializes it as usual.
            if (databaseVersion != this.databaseVersion) {
                json.put("database_schema_version", this.databaseVersion);
                preferences.saveUserSession(json.toString());
            }
            return translator.deserialize(json.getString("user_session"));
        } catch (JSONException e) {
            return null;
        }
    }

    void saveUserSession(UserSession session) throws PersistenceException {
        String serializedSession = translator.serialize(session);
        // The translator returns null when it cannot build its JSON, and that case is turned into
        // an exception here.
        if (serializedSession == null) {
            throw new PersistenceException("Could not serialise user session.");
        }

        try {
            JSONObject json = new JSONObject();
            json.put("user_session", serializedSession);
            json.put("database_schema_version", databaseVersion);
            preferences.saveUserSession(json.toString());
        } catch (JSONException e) {
            throw new PersistenceException(e);
        }
    }

    void clearUserSession() {
        preferences.clearUserSession();
    }
}
