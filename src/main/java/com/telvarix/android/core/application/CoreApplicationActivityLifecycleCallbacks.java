/*
 * Application activity callbacks that keep two counters, created activities and started
 * activities. The first start (0→1) refreshes remote config and, if a signed-in session exists,
 * starts the location service. The last stop (1→0) stops location and releases the player. When
 * the created count reaches zero on a destroy that is not a configuration change, every
 * notification is cancelled. Android delivers these callbacks on the main thread, which is why the
 * counters are plain ints.
 */
package com.telvarix.android.core.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.presentation.PlayerController;
import com.telvarix.android.core.presentation.common.TelvarixNotificationManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Foreground/background bookkeeping of the app: the location service runs and the remote config
 * is refreshed while a screen is started for a signed-in user; the video player is released in the
 * background and the notifications are withdrawn when the last screen is gone.
 */
@Singleton
public class CoreApplicationActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final UserSessionManager userSessionManager;
    private final LocationService locationService;
    private final TelvarixNotificationManager notificationManager;
    private final PlayerController playerController;
    private final RemoteConfigManager remoteConfigManager;

    /**
     * Each counter is changed only in these callbacks, and the decrementing branch is guarded so
     * the count never goes below zero.
     */
    private int createdActivities;
    private int startedActivities;

    @Inject
    public CoreApplicationActivityLifecycleCallbacks(UserSessionManager userSessionManager,
                                                     LocationService locationService,
                                                     TelvarixNotificationManager notificationManager,
                                                     PlayerController playerController,
                                                     RemoteConfigManager remoteConfigManager) {
        this.userSessionManager = userSessionManager;
        this.locationService = locationService;
        this.notificationManager = notificationManager;
        this.playerController = playerController;
        this.remoteConfigManager = remoteConfigManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivities++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so only the step from no started activities to
        // one fires. A second activity starting while one is visible does nothing.
        if (startedActivities++ == 0) {
            remoteConfigManager.refresh();
            // The session is checked only at that moment, so a user who signs in while screens are
            // already visible does not start location here.
            if (userSessionManager.isAuthenticatedUserSessionAvailable()) {
                locationService.start();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps a stop without a matching start from driving the count negative. For
        // example, 2 → 1 does nothing, while 1 → 0 stops location and releases the player.
        if (startedActivities > 0 && --startedActivities == 0) {
            locationService.stop();
            playerController.release();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Short-circuiting means the count is decremented only when it is above zero.
        // isChangingConfigurations skips the cleanup when the last activity is destroyed only to
        // be recreated, such as on rotation, so notifications survive that.
        if (createdActivities > 0 && --createdActivities == 0 && !activity.isChangingConfigurations()) {
            notificationManager.cancelAll();
        }
    }
}
