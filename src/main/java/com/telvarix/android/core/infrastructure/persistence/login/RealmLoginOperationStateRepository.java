/*
 * Persists LoginOperationState objects in Realm, matched by their identifier field. Before saving,
 * the state's Authentication is turned into a string by AuthenticationTranslator and put in the
 * details field. After loading, that string is turned back into an Authentication. Each method
 * opens its own Realm and closes it when done.
 */
package com.telvarix.android.core.infrastructure.persistence.login;

import com.telvarix.android.core.domain.model.login.Authentication;
import com.telvarix.android.core.domain.model.login.LoginOperationState;
import com.telvarix.android.core.domain.model.login.LoginOperationStateRepository;
import com.telvarix.android.core.infrastructure.persistence.RealmProvider;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTranslator;

import io.realm.Realm;

import java.util.List;

public class RealmLoginOperationStateRepository implements LoginOperationStateRepository {

    private final RealmProvider realmProvider;

    private final AuthenticationTranslator authenticationTranslator;

    public RealmLoginOperationStateRepository(
            RealmProvider realmProvider,
            AuthenticationTranslator authenticationTranslator) {
        this.authenticationTranslator = authenticationTranslator;
        this.realmProvider = realmProvider;
    }

    @Override
    public LoginOperationState load(String operationIdentifier) {
        try (Realm realm = realmProvider.openRealm()) {
            // copyFromRealm detaches the results, so the returned state stays usable after the
            // Realm is closed at the end of the try block.
            List<LoginOperationState> states = realm.copyFromRealm(
                    realm.where(LoginOperationState.class)
                        .equalTo("identifier", operationIdentifier)
                        .findAll());

            if (!states.isEmpty()) {
                // If several rows share the identifier, only the first result is used.
                LoginOperationState state = states.get(0);

                // Restore the authentication from its stored form
                String encryptedDetails = state.getDetails();
                if (encryptedDetails != null) {
                    Authentication authentication = authenticationTranslator.fromEncryptedJson(encryptedDetails);
                    // When the translator returns null, the authentication is left unset and the
                    // state is still returned.
                    if (authentication != null) {
                        state.setAuthentication(authentication);
                    }
                }

                return state;
            }
        }

        return null;
    }

    @Override
    public void remove(String operationIdentifier) {
        try (Realm realm = realmProvider.openRealm()) {
            realm.executeTransaction(r ->
                    r.where(LoginOperationState.class)
                            .equalTo("identifier", operationIdentifier)
                            .findAll()
                            .deleteAllFromRealm());
        }
    }

    @Override
    public void save(LoginOperationState state) {
        // Store the authentication in its serialized form
        Authentication authentication = state.getAuthentication();
        // The passed state is changed in place; a null authentication keeps whatever details
        // string the state already holds.
        if (authentication != null) {
            String encryptedDetails = authenticationTranslator.toEncryptedJson(authentication);
            state.setDetails(encryptedDetails);
        }

        try (Realm realm = realmProvider.openRealm()) {
            // Runs inside a write transaction, which Realm requires for copyToRealmOrUpdate.
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(state));
        }
    }
}
