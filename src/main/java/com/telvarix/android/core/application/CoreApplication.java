/*
 * Static owner of the SDK's dependency graphs. initialize must run first: it stores the client,
 * sets up BroadcastHub and Realm with the Application, runs the client's pre-base hook, builds the
 * base graph from four modules and starts its initialiser. After that, onUserSessionChanged builds
 * or drops the user graph as sessions change, and the getters return whichever graph is current.
 */
package com.telvarix.android.core.application;

import android.app.Application;

import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.api.TelvarixApiBaseModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiModule;
import com.telvarix.android.core.infrastructure.api.TelvarixApiUserModule;
import com.telvarix.android.core.infrastructure.persistence.CoreBasePersistenceModule;
import com.telvarix.android.core.infrastructure.persistence.CoreUserPersistenceModule;

import io.realm.Realm;

/**
 * Holds the SDK's object graphs: the base graph for the whole process and the user graph of the
 * authenticated session (null without one).
 */
public final class CoreApplication {

    private static CoreClient client;
    private static CoreBaseComponent baseObjectGraph;
    private static volatile CoreUserComponent userObjectGraph;

    private CoreApplication() {
    }

    public static void initialize(CoreClient coreClient) {
        // Stored before anything else because onUserSessionChanged calls through client later;
        // calling that method before initialize throws NullPointerException.
        client = coreClient;
        Application application = coreClient.getApplication();
        // BroadcastHub and Realm are initialised before the base graph is prepared and started.
        BroadcastHub.init(application);
        Realm.init(application);

        client.processBeforeBaseInitialize();
        baseObjectGraph = client.prepareBaseObjectGraph(
                new CoreBaseModule(application),
                new TelvarixApiModule(),
                new TelvarixApiBaseModule(),
                new CoreBasePersistenceModule());
        // The initialiser starts only after baseObjectGraph is assigned, so code it triggers that
        // calls getBaseObjectGraph sees the new graph.
        baseObjectGraph.coreApplicationInitialiser().start();
    }

    public static void onUserSessionChanged(UserSession userSession) {
        // A null session and an unauthenticated session both take the clearing branch.
        if (userSession != null && userSession.isAuthenticated()) {
            client.processBeforeUserInitialize();
            // Each authenticated change builds a fresh user graph around the new session. The
            // field is volatile, so readers on other threads see the new reference.
            userObjectGraph = client.prepareUserSessionObjectGraph(
                    new CoreUserModule(userSession),
                    new CoreUserPersistenceModule(),
                    new TelvarixApiUserModule());
        } else {
            // The client clears its copy first, and then the field is nulled, so
            // getUserObjectGraph returns null afterwards.
            client.clearUserObjectGraph();
            userObjectGraph = null;
        }
    }

    public static CoreBaseComponent getBaseObjectGraph() {
        return baseObjectGraph;
    }

    public static CoreUserComponent getUserObjectGraph() {
        return userObjectGraph;
    }
}
