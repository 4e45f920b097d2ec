/*
 * Dagger factory that builds ApplicationPreferences by passing the resolved
 * SharedPreferencesWrapperFactory to CoreBasePersistenceModule.provideApplicationPreferences. The
 * dependency is looked up only when get() runs, and each call asks the module again, so this class
 * keeps no result of its own.
 */
package com.telvarix.android.core.infrastructure.persistence;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBasePersistenceModule_ProvideApplicationPreferencesFactory implements Factory<ApplicationPreferences> {
    private final CoreBasePersistenceModule module;

    private final Provider<SharedPreferencesWrapperFactory> sharedPreferencesWrapperFactoryProvider;

    public CoreBasePersistenceModule_ProvideApplicationPreferencesFactory(CoreBasePersistenceModule module, Provider<SharedPreferencesWrapperFactory> sharedPreferencesWrapperFactoryProvider) {
        this.module = module;
        this.sharedPreferencesWrapperFactoryProvider = sharedPreferencesWrapperFactoryProvider;
    }

    @Override
    public ApplicationPreferences get() {
        return provideApplicationPreferences(module, sharedPreferencesWrapperFactoryProvider.get());
    }

    /**
     * Callers obtain the factory here. create only stores its arguments and resolves nothing yet.
     */
    public static CoreBasePersistenceModule_ProvideApplicationPreferencesFactory create(CoreBasePersistenceModule module, Provider<SharedPreferencesWrapperFactory> sharedPreferencesWrapperFactoryProvider) {
        return new CoreBasePersistenceModule_ProvideApplicationPreferencesFactory(module, sharedPreferencesWrapperFactoryProvider);
    }

    public static ApplicationPreferences provideApplicationPreferences(CoreBasePersistenceModule instance, SharedPreferencesWrapperFactory wrapperFactory) {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null, so get() never hands out a null ApplicationPreferences.
        return Preconditions.checkNotNullFromProvides(instance.provideApplicationPreferences(wrapperFactory));
    }
}
