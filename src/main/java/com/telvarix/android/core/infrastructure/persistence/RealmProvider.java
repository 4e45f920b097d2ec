/*
 * Builds a Realm configuration from the name, schema version and modules given at construction,
 * and opens a Realm instance from it on each openRealm call.
 */
package com.telvarix.android.core.infrastructure.persistence;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

public class RealmProvider {

    private final int schemaVersion;

    private final String realmName;

    private final RealmMigration migration;

    private final Object modules;

    public RealmProvider(String realmName, int schemaVersion, Object modules) {
        this(realmName, schemaVersion, modules, null);
    }

    public RealmProvider(String realmName, int schemaVersion, Object modules, RealmMigration migration) {
        this.realmName = realmName;
        this.migration = migration;
        this.modules = modules;
        this.schemaVersion = schemaVersion;
    }

    /**
     * @return the configured Realm instance that can be used with the current Realm schema
     */
    public Realm openRealm() {
        RealmConfiguration.Builder realmConfigBuilder = new RealmConfiguration.Builder()
                .name(realmName)
                .schemaVersion(schemaVersion)
                .modules(modules);

        // A null migration, as the three-argument constructor passes, makes Realm delete the
        // stored database when its schema version differs, so data is dropped rather than
        // migrated.
        if (migration != null) {
            realmConfigBuilder.migration(migration);
        } else {
            realmConfigBuilder.deleteRealmIfMigrationNeeded();
        }

        return Realm.getInstance(realmConfigBuilder.build());
    }
}
