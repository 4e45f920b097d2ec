/*
 * Dagger factory for the String bound as stringCryptographerUniqueKey. get() resolves a
 * ContentResolver and lets CoreBasePersistenceModule read ANDROID_ID through it, with no caching
 * between calls.
 */
package com.telvarix.android.core.infrastructure.persistence;

import android.content.ContentResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory implements Factory<String> {
    private final CoreBasePersistenceModule module;

    private final Provider<ContentResolver> contentResolverProvider;

    public CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory(CoreBasePersistenceModule module, Provider<ContentResolver> contentResolverProvider) {
        this.module = module;
        this.contentResolverProvider = contentResolverProvider;
    }

    @Override
    public String get() {
        return provideStringCryptographerUniqueKey(module, contentResolverProvider.get());
    }

    public static CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory create(CoreBasePersistenceModule module, Provider<ContentResolver> contentResolverProvider) {
        return new CoreBasePersistenceModule_ProvideStringCryptographerUniqueKeyFactory(module, contentResolverProvider);
    }

    public static String provideStringCryptographerUniqueKey(CoreBasePersistenceModule instance, ContentResolver resolver) {
        // If Settings.Secure.getString returns null, checkNotNullFromProvides throws a
        // NullPointerException here instead of handing out a null key, so the failure surfaces
        // inside get().
        return Preconditions.checkNotNullFromProvides(instance.provideStringCryptographerUniqueKey(resolver));
    }
}
