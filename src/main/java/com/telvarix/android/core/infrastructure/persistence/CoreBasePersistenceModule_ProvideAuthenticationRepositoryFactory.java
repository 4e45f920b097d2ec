/*
 * Dagger factory for AuthenticationRepository. On each get() it resolves the application Context
 * and then the AuthApi client, and passes them to
 * CoreBasePersistenceModule.provideAuthenticationRepository. The static
 * provideAuthenticationRepository can also be called directly with ready values, bypassing the
 * providers.
 */
package com.telvarix.android.core.infrastructure.persistence;

import android.content.Context;

import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.infrastructure.api.client.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory implements Factory<AuthenticationRepository> {
    private final CoreBasePersistenceModule module;

    private final Provider<Context> contextProvider;
    private final Provider<AuthApi> authenticationApiProvider;

    public CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory(CoreBasePersistenceModule module, Provider<Context> contextProvider, Provider<AuthApi> authenticationApiProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.authenticationApiProvider = authenticationApiProvider;
    }

    @Override
    public AuthenticationRepository get() {
        return provideAuthenticationRepository(module, contextProvider.get(), authenticationApiProvider.get());
    }

    public static CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory create(CoreBasePersistenceModule module, Provider<Context> contextProvider, Provider<AuthApi> authenticationApiProvider) {
        return new CoreBasePersistenceModule_ProvideAuthenticationRepositoryFactory(module, contextProvider, authenticationApiProvider);
    }

    public static AuthenticationRepository provideAuthenticationRepository(CoreBasePersistenceModule instance, Context context, AuthApi authenticationApiClient) {
        // A null return from the module method ends in a NullPointerException rather than a null
        // repository.
        return Preconditions.checkNotNullFromProvides(instance.provideAuthenticationRepository(context, authenticationApiClient));
    }
}
