/*
 * Supplies the app-wide login objects and their storage for Dagger to inject. The login progress
 * store and the login operation-state repository both read and write through one @ForCoreBase
 * RealmProvider, whose name from RealmNameManager carries no user. The terms-of-service agreement
 * goes through ApplicationPreferences, which is built from the shared-preferences wrapper factory.
 * Every method here is @Singleton, so within a component each object is built once and shared by
 * everything that injects it.
 */
package com.telvarix.android.core.infrastructure.persistence;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.telvarix.android.core.application.ForApplication;
import com.telvarix.android.core.application.ForCoreBase;
import com.telvarix.android.core.database.AppDatabase;
import com.telvarix.android.core.domain.model.login.AuthenticationRepository;
import com.telvarix.android.core.domain.model.login.LoginOperationStateRepository;
import com.telvarix.android.core.domain.model.login.TermsOfServiceAgreementRepository;
import com.telvarix.android.core.infrastructure.api.client.AuthApi;
import com.telvarix.android.core.infrastructure.persistence.error.ErrorTranslator;
import com.telvarix.android.core.infrastructure.persistence.login.AuthenticationRepositoryImpl;
import com.telvarix.android.core.infrastructure.persistence.login.PreferencesTermsOfServiceAgreementRepository;
import com.telvarix.android.core.infrastructure.persistence.login.RealmLoginOperationStateRepository;
import com.telvarix.android.core.infrastructure.persistence.login.RealmLoginStateStore;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.preferences.SharedPreferencesWrapperFactory;
import com.telvarix.android.core.infrastructure.service.login.AuthenticationTranslator;
import com.telvarix.android.core.presentation.model.login.LoginProgressStore;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class CoreBasePersistenceModule {

    @Named("stringCryptographerUniqueKey")
    @Singleton
    @Provides
    String provideStringCryptographerUniqueKey(final ContentResolver resolver) {
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
    }

    /**
     * Binds the value of AppDatabase.getVersion() as a named int. Being a primitive, it needs no
     * null check.
     */
    @Named("databaseVersion")
    @Singleton
    @Provides
    int provideDatabaseVersion() {
        return AppDatabase.getVersion();
    }

    @Singleton
    @Provides
    ApplicationPreferences provideApplicationPreferences(SharedPreferencesWrapperFactory wrapperFactory) {
        // createApplicationWrapper takes no identifier. The shop and user wrappers in
        // CoreUserPersistenceModule are instead created from shopIdentifier and userIdentifier.
        return new ApplicationPreferences(wrapperFactory.createApplicationWrapper());
    }

    /**
     * The shared Realm for login state. Its name comes from applicationRealmName(), which takes no
     * user identifier, unlike the user Realm, which is named per user.
     */
    @ForCoreBase
    @Singleton
    @Provides
    RealmProvider provideCoreBaseRealmFactory(
            RealmNameManager realmNameManager,
            CoreBaseRealmSchemaModule coreBaseRealmSchemaModule) {
        // The literal 2 goes in the slot where provideUserRealmFactory in
        // CoreUserPersistenceModule passes its schemaVersion. Unlike that provider, this one
        // passes no migration object.
        return new RealmProvider(
                realmNameManager.applicationRealmName(),
                2,
                coreBaseRealmSchemaModule);
    }

    @Singleton
    @Provides
    LoginProgressStore provideLoginProgressTrackerRepository(
            final @ForCoreBase RealmProvider realmProvider,
            final ErrorTranslator errorTranslator) {
        return new RealmLoginStateStore(realmProvider, errorTranslator);
    }

    @Singleton
    @Provides
    LoginOperationStateRepository provideLoginOperationStateRepository(
            final @ForCoreBase RealmProvider realmProvider,
            final AuthenticationTranslator authenticationTranslator) {
        return new RealmLoginOperationStateRepository(realmProvider, authenticationTranslator);
    }

    @Singleton
    @Provides
    TermsOfServiceAgreementRepository provideTermsOfServiceAgreementRepository(
            final ApplicationPreferences applicationPreferences) {
        return new PreferencesTermsOfServiceAgreementRepository(applicationPreferences);
    }

    @Singleton
    @Provides
    AuthenticationRepository provideAuthenticationRepository(final @ForApplication Context context,
                                                             final AuthApi authenticationApiClient) {
        return new AuthenticationRepositoryImpl(context, authenticationApiClient);
    }
}
