/*
 * Dagger factory for TermsOfServiceAgreementRepository. Each get() resolves ApplicationPreferences
 * and passes it to CoreBasePersistenceModule, which wraps it in a
 * PreferencesTermsOfServiceAgreementRepository. The result then passes a not-null check.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.domain.model.login.TermsOfServiceAgreementRepository;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBasePersistenceModule_ProvideTermsOfServiceAgreementRepositoryFactory implements Factory<TermsOfServiceAgreementRepository> {
    private final CoreBasePersistenceModule module;

    /**
     * This provider should yield the ApplicationPreferences that the module binds as a singleton.
     * The field only holds the provider and calls it again on every get().
     */
    private final Provider<ApplicationPreferences> applicationPreferencesProvider;

    public CoreBasePersistenceModule_ProvideTermsOfServiceAgreementRepositoryFactory(CoreBasePersistenceModule module, Provider<ApplicationPreferences> applicationPreferencesProvider) {
        this.module = module;
        this.applicationPreferencesProvider = applicationPreferencesProvider;
    }

    @Override
    public TermsOfServiceAgreementRepository get() {
        return provideTermsOfServiceAgreementRepository(module, applicationPreferencesProvider.get());
    }

    public static CoreBasePersistenceModule_ProvideTermsOfServiceAgreementRepositoryFactory create(CoreBasePersistenceModule module, Provider<ApplicationPreferences> applicationPreferencesProvider) {
        return new CoreBasePersistenceModule_ProvideTermsOfServiceAgreementRepositoryFactory(module, applicationPreferencesProvider);
    }

    public static TermsOfServiceAgreementRepository provideTermsOfServiceAgreementRepository(CoreBasePersistenceModule instance, ApplicationPreferences applicationPreferences) {
        // A null return from the module method ends in a NullPointerException rather than a null
        // repository.
        return Preconditions.checkNotNullFromProvides(instance.provideTermsOfServiceAgreementRepository(applicationPreferences));
    }
}
