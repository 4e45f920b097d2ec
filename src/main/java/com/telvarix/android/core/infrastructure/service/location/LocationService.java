package com.telvarix.android.core.infrastructure.service.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.telvarix.android.core.application.ForApplication;
import com.telvarix.android.core.utils.Logger;
import com.telvarix.android.core.utils.PermissionUtils;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.jcip.annotations.GuardedBy;
import net.jcip.annotations.ThreadSafe;

/**
 * A lightweight service that may be used to obtain the current location of the device.
 * Wraps Google Play Services in a simple interface that can be called from any thread, whilst
 * encapsulating the previous boilerplate of initialising the Play Services SDK.
 */
@Singleton
@ThreadSafe
public class LocationService extends LocationCallback implements LocationSetupTask.LocationRequestListener {
    // Class states.
    enum Status {
        /**
         * Lifecycle: STOPPED goes to INITIALISING on start(). It moves to READY on
         * onLocationServicesAvailable, or to ERROR_ENCOUNTERED on any setup failure or lost
         * availability. stop() returns it to STOPPED from any state.
         */
        ERROR_ENCOUNTERED,
        INITIALISING,
        READY,
        STOPPED
    }

    /**
     * The setup task checks each entry separately and requests only the missing ones.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{ Manifest.permission.ACCESS_FINE_LOCATION };

    private final Context context;
    private final FusedLocationProviderClient fusedLocationClient;
    private final LocationRequest locationRequest;

    // Used to protect write access to the cached location.
    private final Object cachedLocationLock = new Object();

    // The last reported location from the API, if there is one.
    @GuardedBy("mCachedLocationLock")
    private Location cachedLocation;

    // The current status of the service.
    private volatile Status status = Status.STOPPED;

    /**
     * LocationService interface for callbacks.
     */
    interface LocationServiceCallback extends LocationSetupTask.LocationRequestListener {
        /**
         * Called when no service is currently running.
         */
        void onServiceNotRunning();

        /**
         * Called when service is not ready yet but it's currently initialising.
         */
        void onServiceInitialising();
    }

    /**
     * Retrieve an instance of LocationService.
     * @param context - The Android application context.
     */
    @Inject
    LocationService(@ForApplication Context context) {
        this.context = context;

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Set the desired interval for active location updates, in milliseconds. (5 minutes)
        locationRequest.setInterval(300000);
        // Explicitly set the fastest interval for location updates, in
        // milliseconds. Updates will NEVER be more frequent than this value. (1 minute)
        locationRequest.setFastestInterval(60000);
    }

    /**
     * Initialises the service asynchronously, launching the setup task.
     * @param callback - The optional first callback to use.
     */
    private void startInitialisation(LocationServiceCallback callback) {
        // A new task is built on every call. The service is always registered as a listener, and
        // the optional caller callback is added too. Results are posted to the main looper, not
        // delivered on the worker thread.
        LocationSetupTask setupTask = new LocationSetupTask(
                context,
                fusedLocationClient,
                locationRequest,
                new Handler(Looper.getMainLooper()),
                this);

        if (callback != null) setupTask.addListener(callback);
        // Each call starts a fresh thread. ERROR_ENCOUNTERED keeps its status while retrying, so
        // every dispatch in that state launches another setup task.
        new Thread(setupTask).start();
    }

    /**
     * Returns true if the { @link Location } is stale.
     *
     * @param location - The Location to check.
     * @return Whether or not the Location is stale.
     */
    private boolean isStale(Location location) {
        // The limit is 30 minutes = 1,800,000 ms, compared strictly. A fix 1,800,000 ms old is
        // still fresh; one 1,800,001 ms old is stale.
        return System.currentTimeMillis() - location.getTime() > TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES);
    }

    /**
     * Checks whether the cached location instance is still valid.
     * @return True if the cache is in use but has been invalidated by age.
     */
    private boolean isCachedLocationExpired() {
        // An empty cache is never treated as expired, so getLocation returns null for it without
        // logging.
        return cachedLocation != null && isStale(cachedLocation);
    }

    /**
     * Launches a subscription to location updates and pulls one from the cache if possible.
     */
    private void startLocationUpdates(){
        // Request fines location from the Fused Location Provider client.
        if(!PermissionUtils.hasPermissions(context, LOCATION_PERMISSIONS)) return;

        // This runs from onLocationServicesAvailable, which the setup task posts to the main
        // looper. Looper.myLooper() below is therefore the main looper, and updates arrive there.
        // A last-location task with no result, as when no fix is known, is ignored.
        fusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                Location lastLocation = task.getResult();

                // Use the last known Location if nothing is cached yet or if it isn't stale.
                synchronized (cachedLocationLock) {
                    if(cachedLocation == null || !isStale(lastLocation)){
                        // The last known fix is taken when the cache is empty, or whenever the fix is
                        // under 30 minutes old.
                        cachedLocation = lastLocation;
                    }
                }
            }
        });

        // Request location updates from Play Services.
        fusedLocationClient.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    /**
     * Synchronously determines whether the necessary prerequisites of a location reading are set up
     * and dispatches the result to a callback object.
     * @param callback - The callback to dispatch to.
     */
    void dispatchAvailability(LocationServiceCallback callback) {
        // STOPPED, INITIALISING and READY answer synchronously on the calling thread.
        // ERROR_ENCOUNTERED answers later, through the setup task's main-thread handler.
        switch (status) {
            case STOPPED:
                Logger.debug("Service unavailable - not running.");
                // Callback and point out that no service is currently running.
                callback.onServiceNotRunning();
                break;
            case INITIALISING:
                Logger.debug("Service unavailable - already initialising.");
                // Callback and point out service is not ready yet.
                callback.onServiceInitialising();
                break;
            case ERROR_ENCOUNTERED:
                // Try to initialise the service again.
                Logger.debug("Service unavailable - error encountered. Attempting reinitialisation.");
                startInitialisation(callback);
                break;
            case READY:
                Logger.debug("Service available.");
                // Call the onLocationServicesAvailable method of the listener.
                callback.onLocationServicesAvailable();
                break;
        }
    }

    /**
     * Returns the current locally-cached location.
     * Will return null if location is not available.
     * @return A Location object.
     */
    public Location getLocation() {
        // Synchronize access to the cached location reference.
        synchronized (cachedLocationLock) {
            // Expire the cached location if it has been invalidated.
            if (isCachedLocationExpired()) {
                Logger.debug("Cached location is too old - expiring.");
                // Clearing the cache means later calls also return null until a fresh update
                // arrives.
                cachedLocation = null;
            }
            return cachedLocation;
        }
    }

    /**
     * Starts the service asynchronously, executing all necessary startup tasks on a background
     * thread.
     */
    public synchronized void start() {
        Logger.debug("Starting Telvarix location service v2.0.");

        // If we are already scheduled to start running then do nothing.
        if (status != Status.STOPPED) return;

        // Update the status here to ensure we don't try and launch this twice in separate threads if
        // we reach here before the startInitialisation() call, above.
        status = Status.INITIALISING;
        // No caller callback here; only the service itself hears the setup result.
        startInitialisation(null);
    }

    /**
     * Stops the service from running on the local machine, then unregisters for any location updates.
     */
    public synchronized void stop() {
        Logger.debug("Stopping Telvarix location service v2.0.");

        // Nothing to do if the service is already stopped.
        if(status == Status.STOPPED) return;
        status = Status.STOPPED;

        // Updates are removed but the cached location is kept, so getLocation keeps returning it
        // until it ages past 30 minutes.
        stopLocationUpdates();
    }

    /**
     * Callback for when we get news about the status of location services.
     *
     * @param availability - The new { @link LocationAvailability }.
     */
    @Override
    public void onLocationAvailability(LocationAvailability availability) {
        // ERROR_ENCOUNTERED makes the next dispatchAvailability re-run setup instead of reporting
        // the service as ready.
        if (!availability.isLocationAvailable()) {
            Logger.debug("Location has became unavailable - stopping location updates.");
            status = Status.ERROR_ENCOUNTERED;
            stopLocationUpdates();
        }
    }

    @Override
    public void onLocationPermissionsRequired(String... permissions) {
        // Setup failures only record ERROR_ENCOUNTERED here. Any caller callback registered on the
        // same task gets the same result and handles it for the user.
        Logger.debug("Initialised failed - permissions required.");
        status = Status.ERROR_ENCOUNTERED;
    }

    /**
     * Processes a location update from Google Play services.
     *
     * @param locationResult - The returned { @link LocationResult }.
     */
    @Override
    public void onLocationResult(LocationResult locationResult) {
        // Each location in the batch overwrites the previous one, so only the last in the list
        // stays cached.
        for (Location location : locationResult.getLocations()) {
            Logger.debug("New location obtained from Play Services - " + location);
            // Synchronize access to the cached location reference.
            synchronized (cachedLocationLock) {
                cachedLocation = location;
            }
        }
    }

    @Override
    public synchronized void onLocationServicesAvailable() {
        if (status == Status.STOPPED) return;
        Logger.debug("Location services available - entering ready state.");
        // From now on dispatchAvailability answers immediately with onLocationServicesAvailable.
        status = Status.READY;
        startLocationUpdates();
    }

    @Override
    public void onPlayServicesActionRequired(int resultCode) {
        Logger.debug("Initialised failed - Play Services action required.");
        status = Status.ERROR_ENCOUNTERED;
    }

    /**
     * Stops location updates currently taking place with Google Play Services.
     */
    private void stopLocationUpdates() {
        if(fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(this);
        }
    }

    /**
     * Returns true if the device's location feature is enabled, whether actively providing location
     * data for location request sessions or not.
     *
     * @return True if the location feature is enabled.
     */
    boolean isLocationEnabled() {
        // API 28 and above asks LocationManager. Older versions read Secure LOCATION_MODE, where 0
        // means off. A missing setting is treated as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager.isLocationEnabled();
        }

        int locationMode;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            locationMode = 0;
        }
        return locationMode != 0;
    }

    @Override
    public void onLocationSettingsFailed(ApiException e) {
        Logger.debug("Initialised failed - settings change required.");
        status = Status.ERROR_ENCOUNTERED;
    }
}
