/*
 * Dagger factory for LoginOperationStateRepository. On each get() it resolves the core-base
 * RealmProvider and an AuthenticationTranslator. It then calls
 * CoreBasePersistenceModule.provideLoginOperationStateRepository, which wraps them in a
 * RealmLoginOperationStateRepository, and checks that the result is not null. Nothing is cached
 * here, so every get() yields a new repository object.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.domain.model.login.LoginOperationStateRepository;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTranslator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBasePersistenceModule_ProvideLoginOperationStateRepositoryFactory implements Factory<LoginOperationStateRepository> {
    private final CoreBasePersistenceModule module;

    private final Provider<RealmProvider> coreBaseRealmFactoryProvider;
    private final Provider<AuthenticationTranslator> authenticationTranslatorProvider;

    public CoreBasePersistenceModule_ProvideLoginOperationStateRepositoryFactory(CoreBasePersistenceModule module, Provider<RealmProvider> coreBaseRealmFactoryProvider, Provider<AuthenticationTranslator> authenticationTranslatorProvider) {
        this.module = module;
        this.coreBaseRealmFactoryProvider = coreBaseRealmFactoryProvider;
        this.authenticationTranslatorProvider = authenticationTranslatorProvider;
    }

    @Override
    public LoginOperationStateRepository get() {
        return provideLoginOperationStateRepository(module, coreBaseRealmFactoryProvider.get(), authenticationTranslatorProvider.get());
    }

    public static CoreBasePersistenceModule_ProvideLoginOperationStateRepositoryFactory create(CoreBasePersistenceModule module, Provider<RealmProvider> coreBaseRealmFactoryProvider, Provider<AuthenticationTranslator> authenticationTranslatorProvider) {
        return new CoreBasePersistenceModule_ProvideLoginOperationStateRepositoryFactory(module, coreBaseRealmFactoryProvider, authenticationTranslatorProvider);
    }

    public static LoginOperationStateRepository provideLoginOperationStateRepository(CoreBasePersistenceModule instance, RealmProvider realmProvider, AuthenticationTranslator authenticationTranslator) {
        // Arguments go in the module method's order, the Realm provider first and the translator
        // second.
        return Preconditions.checkNotNullFromProvides(instance.provideLoginOperationStateRepository(realmProvider, authenticationTranslator));
    }
}
