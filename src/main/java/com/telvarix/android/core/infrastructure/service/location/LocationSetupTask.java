package com.telvarix.android.core.infrastructure.service.location;

import android.content.Context;
import android.os.Handler;

import com.telvarix.android.core.utils.PermissionUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runnable for setting up the locationService service class.
 */
final class LocationSetupTask implements Runnable {

    // Our listeners.
    private final Set<WeakReference<LocationRequestListener>> listeners = new HashSet<>();

    // Dependencies.
    private final Context context;
    /**
     * All listener callbacks are posted through this handler. LocationService passes a main-looper
     * handler, so run() on its worker thread never calls listeners directly.
     */
    private final Handler handler;
    private final FusedLocationProviderClient fusedLocationClient;
    private final LocationRequest locationRequest;

    /**
     * Interface for setup result callbacks.
     */
    interface LocationRequestListener {

        /**
         * Called when Google Play services are available on the device, and the
         * location request is valid.
         */
        void onLocationServicesAvailable();

        /**
         * Called if the service detects that Google Play services is un-usable by this app
         * for the moment. This requests that the user takes some action.
         * @param resultCode - The result code of the failed check.
         */
        void onPlayServicesActionRequired(int resultCode);

        /**
         * Called if the device's locationService settings are invalid.
         * @param e - The exception that caused the failure.
         */
        void onLocationSettingsFailed(ApiException e);

        /**
         * Called when { @link Location } permissions are missing.
         * @param permission - The missing permission in question.
         */
        void onLocationPermissionsRequired(String... permission);
    }

    /**
     * @param context - The application context.
     * @param fusedLocationClient - The Fused Location Provider to use.
     * @param locationRequest - The parameters to use when running the task.
     * @param handler - The { @link Handler } instance to use when dispatching listener callbacks.
     * @param listener - The main listener from the service.
     */
    LocationSetupTask(final Context context,
                      final FusedLocationProviderClient fusedLocationClient,
                      final LocationRequest locationRequest,
                      final Handler handler,
                      final LocationRequestListener listener) {
        this.context = context;
        this.handler = handler;

        // Set up dependencies.
        this.fusedLocationClient = fusedLocationClient;
        this.locationRequest = locationRequest;

        // Register the listener that requested the setup.
        addListener(listener);
    }

    /**
     * Adds a listener for LocationService callbacks.
     * @param listener - The listener.
     */
    void addListener(final LocationRequestListener listener) {
        // Held weakly, so a listener with no other strong reference may be collected and then
        // silently skipped. WeakReference compares by identity, so adding the same listener twice
        // gives two entries and two deliveries.
        listeners.add(new WeakReference<>(listener));
    }

    //
    // ========== Notification methods to send a message to registered listeners. ===========
    //

    /**
     * Delivers a message to each of the registered listeners.
     * @param message - The message to deliver to the listeners.
     */
    private void deliverToListeners(final ListenerDispatch message) {
        // For each listener, post message again to callback if the listener hasn't been destroyed.
        for (final WeakReference<LocationRequestListener> reference : listeners) {
            // The referent is resolved when posting; the Runnable then holds it strongly until it
            // runs.
            final LocationRequestListener listener = reference.get();
            if (null == listener) continue;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    message.deliverTo(listener);
                }
            });
        }
    }

    /**
     * Notify registered listeners of action required with Play services.
     * @param resultCode - The Google Play error code to pass on to the listeners.
     */
    private void notifyPlayServicesActionRequired(final int resultCode) {
        // The result code is captured so the posted Runnable can read it later on the handler
        // thread.
        deliverToListeners(new ListenerDispatch() {
            @Override
            public void deliverTo(final LocationRequestListener listener) {
                listener.onPlayServicesActionRequired(resultCode);
            }
        });
    }

    /**
     * Notify registered listeners that location permissions are required.
     * @param permissions - The location permissions to request.
     */
    private void notifyLocationPermissionsRequired(final String... permissions) {
        deliverToListeners(new ListenerDispatch() {
            @Override
            public void deliverTo(final LocationRequestListener listener) {
                listener.onLocationPermissionsRequired(permissions);
            }
        });
    }

    /**
     * Notify registered listeners that location settings are invalid.
     *
     * @param e - The cause of the failure.
     */
    private void notifyLocationSettingsFailed(final ApiException e) {
        deliverToListeners(new ListenerDispatch() {
            @Override
            public void deliverTo(final LocationRequestListener listener) {
                listener.onLocationSettingsFailed(e);
            }
        });
    }

    /**
     * Notify registered listeners that location services are available.
     */
    private void notifyLocationServicesAvailable() {
        deliverToListeners(new ListenerDispatch() {
            @Override
            public void deliverTo(final LocationRequestListener listener) {
                listener.onLocationServicesAvailable();
            }
        });
    }

    /**
     * Checks run in order: permissions, then Play Services, then location settings. Each failure
     * notifies and returns, so later checks never run. Only the settings check completes
     * asynchronously.
     */
    @Override
    public void run() {
        // Try launching first location task.
        if (null == fusedLocationClient) return;

        List<String> permissionsNeeded = new ArrayList<>();
        for (String singlePermission : LocationService.LOCATION_PERMISSIONS) {
            // Each permission is checked on its own so that only the missing ones are reported.
            // With the single entry in LOCATION_PERMISSIONS, the list is either empty or that one
            // permission.
            if (!PermissionUtils.hasPermissions(context, new String[]{singlePermission})) {
                permissionsNeeded.add(singlePermission);
            }
        }

        if(permissionsNeeded.size() > 0){
            // Location permissions are missing - notifying actor.
            notifyLocationPermissionsRequired(permissionsNeeded.toArray(new String[permissionsNeeded.size()]));
            return;
        }

        // Make sure we have Google Play services available.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Any code other than SUCCESS is forwarded as-is; LocationClient decides which codes are
        // actionable.
        if (result != ConnectionResult.SUCCESS) {
            // Play services is not available. Notify its caller that this is the case.
            notifyPlayServicesActionRequired(result);
            return;
        }

        // Start off by checking whether the user's location settings are valid.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // Validates the same request, with the same priority and intervals, that
        // startLocationUpdates later subscribes with.
        builder.addLocationRequest(locationRequest);

        // Check whether location settings are satisfied
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        // Task listeners added without an executor run on the main thread. The notify methods then
        // post once more through the handler.
        settingsClient
                .checkLocationSettings(builder.build())
                .addOnSuccessListener(locationSettingsResponse -> {
                    // Location settings are satisfied.
                    notifyLocationServicesAvailable();
                })
                .addOnFailureListener(e -> {
                    // Location settings are not satisfied.
                    notifyLocationSettingsFailed((ApiException) e);
                });
    }

    /**
     * Implement to dispatch callbacks securely to each of the attached listeners.
     */
    private interface ListenerDispatch {

        /**
         * @param listener - The listener to service the call.
         */
        void deliverTo(LocationRequestListener listener);
    }
}
