/*
 * Stores a map of terms-of-service keys to agreement flags as one JSON object string in
 * ApplicationPreferences, and reads it back into a new HashMap. Loading tolerates a missing or
 * unreadable value by returning whatever it has parsed so far. Saving wraps a JSON failure in
 * PersistenceException.
 */
package com.telvarix.android.core.infrastructure.persistence.login;

import com.telvarix.android.core.domain.model.login.TermsOfServiceAgreementRepository;
import com.telvarix.android.core.infrastructure.persistence.PersistenceException;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferencesTermsOfServiceAgreementRepository implements TermsOfServiceAgreementRepository {

    private final ApplicationPreferences preferences;

    public PreferencesTermsOfServiceAgreementRepository(ApplicationPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public Map<String, Boolean> load() {
        Map<String, Boolean> map = new HashMap<>();

        String tos = preferences.getTermsOfServiceAgreements();
        if (StringUtils.isNullOrEmpty(tos)) {
            return map;
        }

        try {
            JSONObject object = new JSONObject(tos);
            Iterator<String> keys = object.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getBoolean(key));
            }
        } catch (JSONException ignore) {
        }

        return map;
    }

    @Override
    @SneakyThrows
    public void save(Map<String, Boolean> tos) {
        // An empty map writes nothing, so agreements stored earlier are left as they are.
        if (tos.isEmpty()) {
            return;
        }

        JSONObject object = new JSONObject();
        try {
            for (String key : tos.keySet()) {
                object.put(key, tos.get(key));
            }
            preferences.saveTermsOfServiceAgreements(object.toString());
        } catch (JSONException e) {
            throw new PersistenceException(e);
        }
    }
}
