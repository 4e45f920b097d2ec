package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.application.UserSessionScope;

import io.realm.annotations.RealmModule;

import javax.inject.Inject;

/**
 * Realm schema module for repositories that use Realms for storing user-specific data.
 */
@UserSessionScope
@RealmModule(
        classes = {},
        library = true
)
public class CoreUserRealmSchemaModule {

    // Declares no model classes of its own and is marked as a library module.
    @Inject
    CoreUserRealmSchemaModule() {

    }

}
