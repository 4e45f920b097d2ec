/*
 * Runs the app-wide startup sequence once the object graph exists. The constructor only stores
 * fourteen injected collaborators, and start() wires them up in a fixed order: EventBus
 * subscribers, session restore, two migrations, activity callbacks, notification channels,
 * terminal monitoring, a connectivity receiver, then the current session and a listener for later
 * changes. Nothing in start() is ever undone, and a second call would register the same EventBus
 * subscribers again, which greenrobot EventBus rejects with an exception, so it runs once per
 * process.
 */
package com.telvarix.android.core.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.telvarix.android.core.emv.TelvarixTerminalEventSource;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.event.ApplicationEventSubscriber;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager;
import com.telvarix.android.core.security.provider.SecurityProviderInstaller;
import com.telvarix.android.core.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class CoreApplicationInitialiser {
    private final Application application;
    private final UserSessionManager userSessionManager;
    private final TelvarixNotificationManager notificationManager;
    private final PrinterPreferencesMigration printerPreferencesMigration;
    private final TermsOfServiceAgreementMigration termsOfServiceAgreementMigration;
    private final TelvarixTerminalEventSource terminalEventSource;
    private final TelvarixTerminalMonitor terminalMonitor;
    private final Context context;
    private final EventBus eventBus;
    private final CoreApplicationActivityLifecycleCallbacks activityLifecycleCallbacks;
    private final ApplicationEventSubscriber applicationEventSubscriber;
    /**
     * Registered in start() as a BroadcastReceiver for connectivity broadcasts and never
     * unregistered here.
     */
    private final NetworkStabilityMonitor networkStabilityMonitor;
    private final UserSessionChangeHandler userSessionChangeHandler;
    private final SecurityProviderInstaller googlePlayCheckService;

    /**
     * Only stores references, with no side effects, so building the object does nothing until
     * start() is called.
     */
    @Inject
    CoreApplicationInitialiser(Application application,
                               TermsOfServiceAgreementMigration termsOfServiceAgreementMigration,
                               PrinterPreferencesMigration printerPreferencesMigration,
                               CoreApplicationActivityLifecycleCallbacks activityLifecycleCallbacks,
                               TelvarixTerminalMonitor terminalMonitor,
                               TelvarixTerminalEventSource terminalEventSource,
                               TelvarixNotificationManager notificationManager,
                               NetworkStabilityMonitor networkStabilityMonitor,
                               @ForApplication Context context,
                               UserSessionManager userSessionManager,
                               UserSessionChangeHandler userSessionChangeHandler,
                               EventBus eventBus,
                               ApplicationEventSubscriber applicationEventSubscriber,
                               SecurityProviderInstaller googlePlayCheckService) {
        this.application = application;
        this.activityLifecycleCallbacks = activityLifecycleCallbacks;
        this.applicationEventSubscriber = applicationEventSubscriber;
        this.notificationManager = notificationManager;
        this.terminalEventSource = terminalEventSource;
        this.terminalMonitor = terminalMonitor;
        this.context = context;
        this.eventBus = eventBus;
        this.googlePlayCheckService = googlePlayCheckService;
        this.networkStabilityMonitor = networkStabilityMonitor;
        this.termsOfServiceAgreementMigration = termsOfServiceAgreementMigration;
        this.printerPreferencesMigration = printerPreferencesMigration;
        this.userSessionChangeHandler = userSessionChangeHandler;
        this.userSessionManager = userSessionManager;
    }

    /**
     * The order matters: subscribers come first, the session is restored before the migrations and
     * before its value is read near the end, and the change listener is attached last.
     */
    void start() {
        // Register event subscribers to the EventBus
        eventBus.register(applicationEventSubscriber);
        eventBus.register(terminalMonitor);

        // Runs before getActiveUserSession() below, so the session handed to CoreApplication
        // reflects whatever could be restored.
        userSessionManager.restoreUserSessionIfAvailable();

        // Migrate terms of service agreement
        termsOfServiceAgreementMigration.migrate();
        // Migrate printer preferences
        printerPreferencesMigration.migrate();

        // Only activities created after this call are reported to these callbacks.
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        notificationManager.createChannels();

        terminalEventSource.register();
        // terminalMonitor joined the EventBus above, so it is already subscribed when monitoring
        // starts.
        terminalMonitor.startMonitoring();

        // When the check fails, no receiver is registered and networkStabilityMonitor gets no
        // connectivity broadcasts for the rest of the process.
        if (NetworkUtils.hasConnectivityService(context))
            context.registerReceiver(
                    networkStabilityMonitor,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            );

        googlePlayCheckService.install(null);

        // Hands over the session as it stands after the restore; the listener registered on the
        // next line handles changes from then on.
        CoreApplication.onUserSessionChanged(userSessionManager.getActiveUserSession());

        // Listen to userSession changes
        userSessionManager.registerListener(userSessionChangeHandler);
    }
}
