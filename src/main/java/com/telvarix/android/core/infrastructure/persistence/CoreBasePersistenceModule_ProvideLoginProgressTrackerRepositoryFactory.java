/*
 * Dagger factory for LoginProgressStore. Each get() resolves the core-base RealmProvider and an
 * ErrorTranslator and hands them to
 * CoreBasePersistenceModule.provideLoginProgressTrackerRepository. That method builds a
 * RealmLoginStateStore and returns it typed as LoginProgressStore, which then passes a not-null
 * check.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.infrastructure.persistence.error.ErrorTranslator;
import com.telvarix.android.core.presentation.model.login.LoginProgressStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBasePersistenceModule_ProvideLoginProgressTrackerRepositoryFactory implements Factory<LoginProgressStore> {
    private final CoreBasePersistenceModule module;

    private final Provider<RealmProvider> coreBaseRealmFactoryProvider;
    private final Provider<ErrorTranslator> errorTranslatorProvider;

    public CoreBasePersistenceModule_ProvideLoginProgressTrackerRepositoryFactory(CoreBasePersistenceModule module, Provider<RealmProvider> coreBaseRealmFactoryProvider, Provider<ErrorTranslator> errorTranslatorProvider) {
        this.module = module;
        this.coreBaseRealmFactoryProvider = coreBaseRealmFactoryProvider;
        this.errorTranslatorProvider = errorTranslatorProvider;
    }

    @Override
    public LoginProgressStore get() {
        return provideLoginProgressTrackerRepository(module, coreBaseRealmFactoryProvider.get(), errorTranslatorProvider.get());
    }

    public static CoreBasePersistenceModule_ProvideLoginProgressTrackerRepositoryFactory create(CoreBasePersistenceModule module, Provider<RealmProvider> coreBaseRealmFactoryProvider, Provider<ErrorTranslator> errorTranslatorProvider) {
        return new CoreBasePersistenceModule_ProvideLoginProgressTrackerRepositoryFactory(module, coreBaseRealmFactoryProvider, errorTranslatorProvider);
    }

    public static LoginProgressStore provideLoginProgressTrackerRepository(CoreBasePersistenceModule instance, RealmProvider realmProvider, ErrorTranslator errorTranslator) {
        // checkNotNullFromProvides throws a NullPointerException instead of returning null.
        return Preconditions.checkNotNullFromProvides(instance.provideLoginProgressTrackerRepository(realmProvider, errorTranslator));
    }
}
