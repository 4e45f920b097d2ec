/*
 * Stand-in for Realm Java (io.realm), whose native core cannot run on the JVM: the members the
 * SDK and its checked-in mediator and proxies call. Objects are stored as rows per class in a
 * file per Realm under the folder given to Realm.init (see BaseRealm).
 */
package io.realm;

import io.realm.internal.RealmProxyMediator;

import java.io.File;
import java.lang.reflect.Constructor;

public class RealmConfiguration {

    private final File file;
    private final long schemaVersion;
    private final Object module;
    private final RealmMigration migration;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        file = new File(BaseRealm.folder, builder.name);
        schemaVersion = builder.schemaVersion;
        module = builder.module;
        migration = builder.migration;
        deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
    }

    File getFile() {
        return file;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    RealmMigration getMigration() {
        return migration;
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    /** The module's mediator, io.realm.NAMEMediator; null for a module without one (no classes). */
    RealmProxyMediator getMediator() {
        try {
            Class<?> mediator = Class.forName("io.realm." + module.getClass().getSimpleName() + "Mediator");
            Constructor<?> constructor = mediator.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmProxyMediator) constructor.newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create the mediator of " + module, e);
        }
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private Object module;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;

        public Builder() {
            if (BaseRealm.folder == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        /**
         * Realm Java rejects a null or empty name with IllegalArgumentException; this stub stores
         * any name.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Realm Java rejects a negative version; this stub keeps it.
         */
        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder modules(Object module) {
            this.module = module;
            return this;
        }

        /**
         * Realm Java rejects a null migration; this stub keeps null.
         */
        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
