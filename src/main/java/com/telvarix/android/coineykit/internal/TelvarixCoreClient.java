/*
 * Holds the SDK's Dagger graphs: a base component built in prepareBaseObjectGraph, and a session
 * component built from it in prepareUserSessionObjectGraph and dropped by clearUserObjectGraph.
 * initSdk, getUserSessionManager, getActiveUserSession and the session graph all read
 * baseComponent, so prepareBaseObjectGraph must run first or they throw NullPointerException. The
 * two process hooks do nothing.
 */
package com.telvarix.android.coineykit.internal;

import android.app.Application;

import com.telvarix.android.core.application.CoreBaseComponent;
import com.telvarix.android.core.application.CoreBaseModule;
import com.telvarix.android.core.application.CoreClient;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.application.CoreUserModule;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;

public final class TelvarixCoreClient implements CoreClient {

    private final Application application;

    /**
     * Null until prepareBaseObjectGraph runs.
     */
    private TelvarixAppComponent baseComponent;
    /**
     * Null before prepareUserSessionObjectGraph and after clearUserObjectGraph, so
     * getUserComponent can return null.
     */
    private UserSessionComponent userComponent;

    public TelvarixCoreClient(Application application) {
        this.application = application;
    }

    public void initSdk(boolean printerEnabled) {
        // SdkInitializer is a singleton in the base graph, so calling this again reuses the same
        // initializer and registers its observers again.
        this.baseComponent.getSdkInitializer().initialize(printerEnabled);
    }

    public UserSessionManager getUserSessionManager() {
        return baseComponent.userSessionManager();
    }

    @Override
    public CoreBaseComponent prepareBaseObjectGraph(
            CoreBaseModule coreBaseModule,
            TelvarixApiModule telvarixApiModule,
            TelvarixApiBaseModule telvarixApiBaseModule,
            CoreBasePersistenceModule corePersistenceModule) {
        // Replaces any earlier base component; an existing userComponent was built from the old
        // graph and is not rebuilt here.
        baseComponent = SdkComponentImpl.builder()
                .withCoreBaseModule(coreBaseModule)
                .withApiModule(telvarixApiModule)
                .withApiBaseModule(telvarixApiBaseModule)
                .withCoreBasePersistenceModule(corePersistenceModule)
                .build();
        return baseComponent;
    }

    @Override
    public CoreUserComponent prepareUserSessionObjectGraph(
            CoreUserModule coreUserModule,
            CoreUserPersistenceModule userPersistenceModule,
            TelvarixApiUserModule telvarixApiUserModule) {
        // Each call builds a fresh session graph, so session-scoped objects such as the two
        // loaders are new instances for every session.
        userComponent = this.baseComponent.userSessionComponentBuilder()
                .setCoreUserModule(coreUserModule)
                .setPersistenceUserModule(userPersistenceModule)
                .setApiUserModule(telvarixApiUserModule)
                .build();
        return userComponent;
    }

    @Override
    public void processBeforeBaseInitialize() {

    }

    @Override
        public void processBeforeUserInitialize() {

        }

    public UserSession getActiveUserSession() {
        return getUserSessionManager().getActiveUserSession();
    }

    public TelvarixAppComponent getBaseComponent() {
        return baseComponent;
    }

    public UserSessionComponent getUserComponent() {
        return userComponent;
    }

    @Override
    public void clearUserObjectGraph() {
        // Only drops the reference so a later session builds a new graph; nothing held by the old
        // graph is closed here.
        userComponent = null;
    }

    @Override
    public Application getApplication() {
        return application;
    }

}
