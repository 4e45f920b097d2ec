package com.telvarix.android.core.infrastructure.service.location;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.telvarix.android.core.domain.model.Location;
import com.telvarix.android.core.utils.ThreadUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import javax.inject.Inject;

import net.jcip.annotations.ThreadSafe;

/**
 * Class for requesting the current location of the Telvarix application, when it return, trigger
 * the appropriate call on the interface passed in as a parameter.
 */
@ThreadSafe
public class LocationClient implements LocationService.LocationServiceCallback {

    // We depend upon the location service.
    private final LocationService locationService;

    // The client listener.
    private LocationClientListener listener;

    /**
     * @param locationService - The location service instance to use.
     */
    @Inject
    LocationClient(final LocationService locationService) {
        this.locationService = locationService;
    }

    /**
     * Checks whether the service is running after a short delay.
     * Entry point for avoiding race conditions during initialisation.
     */
    private void requestLocationAfterDelay() {
        // Re-runs the availability check on the main thread after 1000 ms. If the service is still
        // INITIALISING, that check calls onServiceInitialising again and schedules another retry,
        // so this polls once a second until the status changes.
        ThreadUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                locationService.dispatchAvailability(LocationClient.this);
            }
        }, 1000L);
    }

    /**
     * Returns the current locally-cached location.
     * Will return null if location is not available.
     *
     * @return A location object.
     */
    public Location getLocation() {
        android.location.Location cachedLocation = locationService.getLocation();
        // A Location is returned even when nothing is cached; missing data shows up as null
        // latitude and longitude, not as a null result.
        Double latitude = cachedLocation != null ? cachedLocation.getLatitude() : null,
                longitude = cachedLocation != null ? cachedLocation.getLongitude() : null;
        return new Location(latitude, longitude);
    }

    /**
     * Returns true if the device's location feature is enabled, whether actively providing location
     * data for location request sessions or not.
     *
     * @return True if the location feature is enabled.
     */
    public boolean isLocationEnabled() {
        return locationService.isLocationEnabled();
    }

    /**
     * Requests the current location asynchronously, which is returned to the instance passed in.
     *
     * @param listener - The listener to receive the location update.
     */
    public void requestLocation(final LocationClientListener listener) {
        // Replaces any earlier listener rather than adding one, so only the latest caller gets
        // later callbacks. It is stored before dispatching because the service can call back
        // synchronously.
        this.listener = listener;
        locationService.dispatchAvailability(this);
    }

    //
    // ========== LocationService.LocationServiceCallback methods. ===========
    //

    @Override
    public void onLocationPermissionsRequired(String... permissions) {
        // Read once into a local so the same reference is both null-checked and called.
        final LocationClientListener clientListener = listener;
        if (null != clientListener) {
            clientListener.onLocationPermissionsRequired(permissions);
        }
    }

    @Override
    public void onLocationServicesAvailable() {
        final LocationClientListener clientListener = listener;
        if (null != clientListener) {
            clientListener.onLocationServicesAvailable();
        }
    }

    //
    // ========== Activity result methods. ===========
    //

    public void onPermissionsResult(String[] permissions, int[] grantResults) {
        final LocationClientListener clientListener = listener;
        // If we lost the listener then no point doing anything.
        if (null == clientListener) return;

        // Sanity-check we actually have some results.
        if (permissions.length == 0 || grantResults.length == 0) return;

        // Determine whether any of the permissions was refused.
        boolean hasLocationPermissions = true;
        // A single entry that is not granted counts as a refusal of all. grantResults is indexed
        // by the length of permissions, so the two arrays are expected to match in length.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                hasLocationPermissions = false;
                break;
            }
        }

        // If not then handle the failure...
        if (!hasLocationPermissions) {
            // A successful result falls through to requestLocation, which restarts the
            // availability check from the beginning.
            clientListener.onLocationPermissionsRefused();
            return;
        }

        // Otherwise request the location.
        requestLocation(clientListener);
    }

    @Override
    public void onPlayServicesActionRequired(int resultCode) {
        final LocationClientListener clientListener = listener;
        if (null != clientListener) {
            // Only SERVICE_VERSION_UPDATE_REQUIRED is passed on as an actionable code; any other
            // failed Play Services check is reported as unavailable.
            if (ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED == resultCode) {
                clientListener.onPlayServicesActionRequired(resultCode);
            } else {
                clientListener.onPlayServicesUnavailable();
            }
        }
    }

    public void onPlayServicesResult(int resultCode) {
        final LocationClientListener clientListener = listener;
        if (null == clientListener) return;

        // Takes the Activity result code from resolving a Play Services problem. RESULT_OK
        // restarts the whole check; any other code counts as a refusal.
        if (Activity.RESULT_OK == resultCode) {
            requestLocation(clientListener);
        } else {
            clientListener.onPlayServicesActionRefused();
        }
    }

    @Override
    public void onServiceInitialising() {
        // Setup is already under way, so this only retries later instead of starting a second
        // initialisation.
        requestLocationAfterDelay();
    }

    public void onLocationSettingsResult(int resultCode) {
        final LocationClientListener clientListener = listener;
        if (null == clientListener) return;

        // Same contract as onPlayServicesResult, but for the location settings resolution.
        if (Activity.RESULT_OK == resultCode) {
            requestLocation(clientListener);
        } else {
            clientListener.onLocationSettingsChangeRefused();
        }
    }

    @Override
    public void onLocationSettingsFailed(ApiException e) {
        if (null != listener) {
            // The cast relies on RESOLUTION_REQUIRED failures being ResolvableApiException, which
            // carries the intent the listener shows to the user.
            if (LocationSettingsStatusCodes.RESOLUTION_REQUIRED == e.getStatusCode()) {
                listener.onLocationSettingsChangeRequired((ResolvableApiException) e);
            } else {
                listener.onLocationSettingsInvalid();
            }
        }
    }

    /**
     * start() does nothing unless the status is STOPPED, so reaching here repeatedly cannot launch
     * a second setup.
     */
    @Override
    public void onServiceNotRunning() {
        // Start the service up.
        locationService.start();

        // Request location update after a short delay.
        // We can't synchronously do this because it's not guaranteed that the service will be in
        // INITIALISING or READY states after start() returns.
        requestLocationAfterDelay();
    }

    /**
     * Interface for classes who act as listeners for location events.
     */
    public interface LocationClientListener {

        /**
         * Called when { @link Location } permissions are required to be granted.
         *
         * @param permissions - The permissions to request.
         */
        void onLocationPermissionsRequired(String... permissions);

        /**
         * Called when { @link Location } permissions are refused.
         */
        void onLocationPermissionsRefused();

        /**
         * Called when Google Play services are available on the device, and the
         * location request is valid.
         */
        void onLocationServicesAvailable();

        /**
         * Called when the specified action needs to be performed to ensure Google
         * Play services are available on the device.
         *
         * @param resultCode - The result code of the attempted Google Play request.
         */
        void onPlayServicesActionRequired(int resultCode);

        /**
         * Called when the action specified from { @link #onPlayServicesActionRequired(int)}
         * is refused.
         */
        void onPlayServicesActionRefused();

        /**
         * Called when the user must be asked to change their device's location settings.
         *
         * @param e - The exception containing the resolution intent.
         */
        void onLocationSettingsChangeRequired(ResolvableApiException e);

        /**
         * Called when the change from { @link #onLocationSettingsChangeRequired(ResolvableApiException)}
         * is refused.
         */
        void onLocationSettingsChangeRefused();

        /**
         * Called if the device's Location Settings are invalid.
         */
        void onLocationSettingsInvalid();

        /**
         * Called if Google Play services are not usable on the device.
         */
        void onPlayServicesUnavailable();
    }
}
