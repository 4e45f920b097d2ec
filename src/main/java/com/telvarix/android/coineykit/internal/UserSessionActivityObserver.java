/*
 * Receives activity events from ActivityLifecycleObserver and session changes from
 * UserSessionManager, keeping a weak reference to the latest current activity. On create or resume
 * of an activity outside the login and related screens, it records the activity, starts Bluetooth
 * if a session is authenticated, and asks the manager to ensure a session, passing itself as
 * delegate. When the manager calls back openUserSession, the current activity is finished with
 * RESULT_CANCELED. Bluetooth needs a live current activity as context and does nothing without
 * one.
 */
package com.telvarix.android.coineykit.internal;

import android.app.Activity;

import com.telvarix.android.coineykit.ProxyAuthenticationActivity;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.infrastructure.service.usersession.OpenUserSessionDelegate;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.SessionInvalidatedWarningActivity;
import com.telvarix.android.core.presentation.WebContentActivity;
import com.telvarix.android.core.presentation.login.LoginActivity;
import com.telvarix.android.core.presentation.login.TermsOfServiceActivity;
import com.telvarix.android.core.service.TelvarixBluetoothService;
import com.telvarix.android.core.utils.ThreadUtils;

import java.lang.ref.WeakReference;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tracks the current Telvarix activity and starts the Bluetooth service when an authenticated
 * session exists. Requests to open a session are answered by finishing that activity.
 */
@Singleton
final class UserSessionActivityObserver
        implements UserSessionManager.Listener, OpenUserSessionDelegate {

    private final UserSessionManager userSessionManager;

    /**
     * Null until the first activity is recorded, then replaced, not cleared, as later activities
     * arrive.
     */
    private WeakReference<Activity> activityRef;

    // region Constructor

    @Inject
    UserSessionActivityObserver(UserSessionManager userSessionManager){
        this.userSessionManager = userSessionManager;

        // Runs in the constructor before any activity is recorded, so activityRef is still null
        // and startBluetoothService returns without starting anything.
        startIfAuthenticated();
    }

    // endregion

    // region Private Methods

    private void trackActivity(Activity activity) {
        // Excluded screens are neither recorded here nor trigger the session check, so they do not
        // cause themselves to be finished from this path.
        if (isExcludedActivity(activity)) return;

        // Recorded before the Bluetooth start so that start uses this activity as its context.
        setCurrentActivity(activity);
        startIfAuthenticated();

        // If there isn't a valid session, then open one.
        userSessionManager.ensureAuthenticatedUserSessionAvailable(this);
    }

    private void startIfAuthenticated() {
        if (userSessionManager.isAuthenticatedUserSessionAvailable()) {
            startBluetoothService();
        }
    }

    // endregion

    // region Activity Events

    void onTelvarixActivityCreated(Activity activity) {
        trackActivity(activity);
    }

    void onTelvarixActivityResumed(Activity activity) {
        trackActivity(activity);
    }

    /**
     * Also called directly on activity start without the exclusion check, so an excluded screen
     * can still become the current activity.
     */
    void setCurrentActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    // endregion

    // region UserSessionManager.Listener Implementation

    @Override
    public void onUserSessionChanged(UserSession previousUserSession, UserSession newUserSession) {
        // Posted to the main thread, so the check and the service start run there whatever thread
        // reports the change; a null newUserSession would throw inside the posted code.
        ThreadUtils.runOnMainThread(() -> {
            if (newUserSession.isAuthenticated()) {
                startBluetoothService();
            }
        });
    }

    // endregion

    // region OpenUserSessionDelegate Implementation

    @Override
    public void openUserSession(boolean proxyDevice) {
        // proxyDevice is ignored; the only action is finishing the current activity, and nothing
        // happens when none is recorded.
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        finishActivity(activity);
    }

    // endregion

    // region Private Methods

    private boolean isExcludedActivity(Activity activity) {
        return activity instanceof ProxyAuthenticationActivity ||
                activity instanceof LoginActivity ||
                activity instanceof TermsOfServiceActivity ||
                activity instanceof WebContentActivity ||
                activity instanceof SessionInvalidatedWarningActivity;
    }

    // endregion

    // region Private Methods

    private static void finishActivity(Activity activity) {
        // Marks the result as cancelled so an activity that started this one for a result sees it
        // as cancelled.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    private Activity getCurrentActivity() {
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    private void startBluetoothService() {
        Activity activity = getCurrentActivity();
        if (activity == null) return;

        // An IllegalStateException, which the platform can raise when it refuses a service start,
        // is swallowed, so a failed start leaves no trace.
        try {
            TelvarixBluetoothService.startService(activity);
        } catch (IllegalStateException ignore) {
        }
    }

    // endregion

}
