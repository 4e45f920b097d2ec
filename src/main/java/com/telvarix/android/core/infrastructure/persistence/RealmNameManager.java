package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.utils.HashUtils;

import javax.inject.Inject;

/**
 * Manages the names for Realm database files.
 */
public class RealmNameManager {

    @Inject
    RealmNameManager() {

    }

    /**
     * Hashes the identifier together with a fixed prefix, so that the realm name does not
     * contain the identifier itself.
     */
    private String hashIdentifier(String identifier) {
        try {
            // Changing the prefix changes every user's realm name, so existing files would no
            // longer be found. A missing algorithm or encoding becomes an unchecked error.
            return HashUtils.sha1Hex("cR5vkYpdXZEfNK:android_id:" + identifier);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to determine database name.");
        }
    }

    /**
     * Each user identifier gets its own file name, and the same identifier always maps to the same
     * name.
     */
    String userRealmName(String userIdentifier) {
        return "com.telvarix.android.core.realm.local.user." + hashIdentifier(userIdentifier);
    }

    /**
     * A single fixed name that no user identifier affects.
     */
    String applicationRealmName() {
        return "com.telvarix.android.core.realm.local.application";
    }
}
