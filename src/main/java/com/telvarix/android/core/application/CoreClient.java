/*
 * Declares the contract for the object that builds and clears the two dependency graphs. One is a
 * base graph assembled from four modules, and the other is a per-user-session graph assembled from
 * three. The contract also gives access to the Application and has two hooks named for the moments
 * before each graph is initialized.
 */
package com.telvarix.android.core.application;

import android.app.Application;

import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule;

public interface CoreClient {

    CoreBaseComponent prepareBaseObjectGraph(
            CoreBaseModule coreBaseModule,
            TelvarixApiModule telvarixApiModule,
            TelvarixApiBaseModule telvarixApiBaseModule,
            CoreBasePersistenceModule coreBasePersistenceModule);

    /**
     * Takes the user-level modules, including CoreUserModule, which carries the UserSession that
     * the user graph is built around.
     */
    CoreUserComponent prepareUserSessionObjectGraph(
            CoreUserModule coreUserModule,
            CoreUserPersistenceModule coreUserPersistenceModule,
            TelvarixApiUserModule telvarixApiUserModule);

    void clearUserObjectGraph();

    Application getApplication();

    void processBeforeBaseInitialize();

    void processBeforeUserInitialize();
}
