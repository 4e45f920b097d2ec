/*
 * Dagger factory for the databaseVersion binding, which CoreBasePersistenceModule reads from
 * AppDatabase.getVersion(). It needs no providers and boxes the int into an Integer to satisfy
 * Factory<Integer>.
 */
package com.telvarix.android.core.infrastructure.persistence;

import dagger.internal.Factory;

public final class CoreBasePersistenceModule_ProvideDatabaseVersionFactory implements Factory<Integer> {
    private final CoreBasePersistenceModule module;

    public CoreBasePersistenceModule_ProvideDatabaseVersionFactory(CoreBasePersistenceModule module) {
        this.module = module;
    }

    @Override
    public Integer get() {
        return provideDatabaseVersion(module);
    }

    public static CoreBasePersistenceModule_ProvideDatabaseVersionFactory create(CoreBasePersistenceModule module) {
        return new CoreBasePersistenceModule_ProvideDatabaseVersionFactory(module);
    }

    /**
     * Returns the primitive directly, since no null check applies to an int.
     */
    public static int provideDatabaseVersion(CoreBasePersistenceModule instance) {
        return instance.provideDatabaseVersion();
    }
}
