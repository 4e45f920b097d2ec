/*
 * Turns one UserSession into injectable values for the user-session graph: the session itself,
 * identifiers and the authentication type read from it, and a Picasso image loader. Every provider
 * is @UserSessionScope, so each value is created once per session graph and then reused.
 */
package com.telvarix.android.core.application;

import android.content.Context;

import com.telvarix.android.core.domain.model.login.AuthenticationToken;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.domain.usecase.TelvarixUseCaseModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule;
import com.telvarix.android.core.infrastructure.repository.TelvarixRepositoryModule;
import com.telvarix.android.core.utils.PicassoWrapper;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import okhttp3.OkHttpClient;

/**
 * Includes the persistence, API, use-case and repository modules, so a component that installs
 * this module gets their bindings too.
 */
@Module(includes = {
        CoreUserPersistenceModule.class,
        TelvarixApiUserModule.class,
        TelvarixUseCaseModule.class,
        TelvarixRepositoryModule.class
})
public final class CoreUserModule {

    // Set once in the constructor; the session reference cannot change, so a different session
    // needs a new module instance.
    private final UserSession userSession;

    public CoreUserModule(UserSession userSession) {
        this.userSession = userSession;
    }

    @UserSessionScope
    @Provides
    UserSession provideUserSession() {
        return userSession;
    }

    // Three providers return a plain String, so the @Named qualifier is what tells userIdentifier,
    // authenticationToken and shopIdentifier apart.
    @UserSessionScope
    @Provides
    @Named("userIdentifier")
    String provideUserIdentifier() {
        return userSession.getUserIdentifier();
    }

    @UserSessionScope
    @Provides
    @Named("authenticationToken")
    String provideAuthenticationToken() {
        return userSession.getAuthenticationTokenPayload();
    }

    @UserSessionScope
    @Provides
    @Named("authenticationType")
    AuthenticationToken.AuthenticationType provideAuthenticationType() {
        return userSession.getAuthenticationType();
    }

    @UserSessionScope
    @Provides
    @Named("shopIdentifier")
    String provideShopIdentifier() {
        return userSession.getShopIdentifier();
    }

    @UserSessionScope
    @Provides
    PicassoWrapper providePicassoImageLoader(@ForApplication Context context,
                                                   @Named("picassoOkHttpClient") OkHttpClient okHttpClient) {
        // The named OkHttpClient becomes Picasso's downloader, so image requests go through that
        // client's configuration.
        OkHttp3Downloader downloader = new OkHttp3Downloader(okHttpClient);
        Picasso picasso = new Picasso.Builder(context)
                                     .downloader(downloader)
                                     .build();
        // A new Picasso is built on each call of this method and handed to callers inside a
        // PicassoWrapper.
        return new PicassoWrapper(picasso);
    }
}
