/*
 * One-time setup run through the core client: it subscribes the session observer to session
 * changes, registers the activity lifecycle observer with the application, and stores the printer
 * setting in preferences.
 */
package com.telvarix.android.coineykit.internal;

import android.app.Application;

import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
final class SdkInitializer {

    private final Application application;
    private final ActivityLifecycleObserver lifecycleObserver;
    private final UserSessionActivityObserver sessionObserver;
    private final UserSessionManager userSessionManager;
    private final ApplicationPreferences applicationPreferences;

    @Inject
    SdkInitializer(Application application,
                   ActivityLifecycleObserver lifecycleObserver,
                   UserSessionManager userSessionManager,
                   UserSessionActivityObserver userSessionActivityObserver,
                   ApplicationPreferences applicationPreferences) {
        this.application = application;
        this.lifecycleObserver = lifecycleObserver;
        this.sessionObserver = userSessionActivityObserver;
        this.userSessionManager = userSessionManager;
        this.applicationPreferences = applicationPreferences;
    }

    /**
     * Repeated calls register the lifecycle observer again, and each registration receives every
     * activity event, so Bluetooth starts and session checks would run once per registration.
     */
    void initialize(boolean printerEnabled) {

        // Session monitoring
        userSessionManager.registerListener(sessionObserver);
        // The session listener is added first, so session changes are already observed when the
        // first activity event arrives.
        application.registerActivityLifecycleCallbacks(lifecycleObserver);


        // Written on every call, replacing any earlier value.
        applicationPreferences.savePrinterEnabled(printerEnabled);

    }

}
