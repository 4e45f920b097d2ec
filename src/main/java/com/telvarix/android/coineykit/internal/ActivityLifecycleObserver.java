/*
 * Registered with the application as lifecycle callbacks. On create and resume it hands the
 * activity to UserSessionActivityObserver, which may start the Bluetooth service or finish the
 * activity, and on start it only records the activity as current. Resume also starts the Bluetooth
 * service directly, and the other lifecycle events are ignored.
 */
package com.telvarix.android.coineykit.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telvarix.android.core.application.TelvarixActivity;
import com.telvarix.android.core.service.TelvarixBluetoothService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Forwards lifecycle events of TelvarixActivity instances to the session observer; all other
 * activities are ignored.
 */
@Singleton
final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private final UserSessionActivityObserver sessionObserver;

    // region Constructor

    @Inject
    ActivityLifecycleObserver(UserSessionActivityObserver sessionObserver){
        this.sessionObserver = sessionObserver;
    }

    // endregion

    // region Activity Events

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each handled callback repeats this type check on its own; the no-op callbacks have none.
        if (!(activity instanceof TelvarixActivity)) {
            return;
        }

        sessionObserver.onTelvarixActivityCreated(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!(activity instanceof TelvarixActivity)) {
            return;
        }

        sessionObserver.onTelvarixActivityResumed(activity);
        // Runs on every resume after the session observer, with no session check, so the service
        // is started even when no authenticated session exists.
        TelvarixBluetoothService.startService(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!(activity instanceof TelvarixActivity)) {
            return;
        }

        // Start only updates the tracked activity; unlike create and resume it does not check the
        // session or the observer's excluded screens.
        sessionObserver.setCurrentActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        /* No-op */
    }

    @Override
    public void onActivityPaused(Activity activity) {
        /* No-op */
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        /* No-op */
    }

    @Override
    public void onActivityStopped(Activity activity) {
        /* No-op */
    }

    // endregion

}
