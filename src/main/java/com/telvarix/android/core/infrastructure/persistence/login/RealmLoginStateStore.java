/*
 * Stores LoginProgressState records in Realm, keeping the state's Error as JSON from
 * ErrorTranslator in its secret value field and restoring it on load. load returns the first
 * stored state or null when none exists, and clear deletes them all.
 */
package com.telvarix.android.core.infrastructure.persistence.login;

import com.telvarix.android.core.domain.model.error.Error;
import com.telvarix.android.core.infrastructure.persistence.RealmProvider;
import com.telvarix.android.core.infrastructure.persistence.error.ErrorTranslator;
import com.telvarix.android.core.presentation.model.login.LoginProgressState;
import com.telvarix.android.core.presentation.model.login.LoginProgressStore;

import io.realm.Realm;

import java.util.List;

public class RealmLoginStateStore implements LoginProgressStore {

    private final RealmProvider realmProvider;

    private final ErrorTranslator errorTranslator;

    public RealmLoginStateStore(RealmProvider realmProvider, ErrorTranslator errorTranslator) {
        this.errorTranslator = errorTranslator;
        this.realmProvider = realmProvider;
    }

    @Override
    public void save(LoginProgressState state) {
        // Changes the passed state; a null error leaves any earlier error JSON in place and saves
        // it again.
        Error error = state.getError();
        if (error != null) {
            state.updateSecret(errorTranslator.toJson(error));
        }

        try (Realm realm = realmProvider.openRealm()) {
            // Written inside a transaction because Realm refuses writes made outside one.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(state));
        }
    }

    @Override
    public LoginProgressState load() {
        try (Realm realm = realmProvider.openRealm()) {
            // Detached copies are made so the state can be used after the Realm closes; only the
            // first result is returned.
            List<LoginProgressState> states = realm.copyFromRealm(realm.where(LoginProgressState.class).findAll());

            if (!states.isEmpty()) {
                LoginProgressState state = states.get(0);

                // Restore the error from its stored JSON form
                String errorJson = state.getSecretValue();
                if (errorJson != null) {
                    // fromJson gives null for unreadable JSON, so the loaded state may carry a
                    // null error even though a secret value was stored.
                    Error error = errorTranslator.fromJson(errorJson);
                    state.setError(error);
                }

                return state;
            }
        }

        return null;
    }

    @Override
    public void clear() {
        try (Realm realm = realmProvider.openRealm()) {
            // Deletes every LoginProgressState, so a later load returns null until save runs
            // again.
            realm.executeTransaction(r -> r.where(LoginProgressState.class)
                    .findAll()
                    .deleteAllFromRealm());
        }
    }
}
