/*
 * Dagger factory for the login-state RealmProvider. get() fetches a RealmNameManager and the
 * CoreBaseRealmSchemaModule, then has CoreBasePersistenceModule build a RealmProvider from the
 * application Realm name and that schema. The class stores only the module and the two providers,
 * and each get() constructs a new RealmProvider.
 */
package com.telvarix.android.core.infrastructure.persistence;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBasePersistenceModule_ProvideCoreBaseRealmFactoryFactory implements Factory<RealmProvider> {
    private final CoreBasePersistenceModule module;

    private final Provider<RealmNameManager> realmNameManagerProvider;
    private final Provider<CoreBaseRealmSchemaModule> coreBaseRealmSchemaModuleProvider;

    public CoreBasePersistenceModule_ProvideCoreBaseRealmFactoryFactory(CoreBasePersistenceModule module, Provider<RealmNameManager> realmNameManagerProvider, Provider<CoreBaseRealmSchemaModule> coreBaseRealmSchemaModuleProvider) {
        this.module = module;
        this.realmNameManagerProvider = realmNameManagerProvider;
        this.coreBaseRealmSchemaModuleProvider = coreBaseRealmSchemaModuleProvider;
    }

    @Override
    public RealmProvider get() {
        return provideCoreBaseRealmFactory(module, realmNameManagerProvider.get(), coreBaseRealmSchemaModuleProvider.get());
    }

    public static CoreBasePersistenceModule_ProvideCoreBaseRealmFactoryFactory create(CoreBasePersistenceModule module, Provider<RealmNameManager> realmNameManagerProvider, Provider<CoreBaseRealmSchemaModule> coreBaseRealmSchemaModuleProvider) {
        return new CoreBasePersistenceModule_ProvideCoreBaseRealmFactoryFactory(module, realmNameManagerProvider, coreBaseRealmSchemaModuleProvider);
    }

    public static RealmProvider provideCoreBaseRealmFactory(CoreBasePersistenceModule instance, RealmNameManager realmNameManager, CoreBaseRealmSchemaModule coreBaseRealmSchemaModule) {
        // The shown module method ends in new RealmProvider, so this check cannot fail for it. It
        // throws a NullPointerException only if the module returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideCoreBaseRealmFactory(realmNameManager, coreBaseRealmSchemaModule));
    }
}
