/*
 * Tracks a Bluetooth POS terminal from two inputs: Bluetooth service broadcasts set a private
 * search status, and the connected Terminal, which it observes, reports statuses that are mapped
 * to a TerminalStatus. Both paths go through setSearchStatus or setTerminalStatus, which ignore
 * unchanged values, notify listeners and recompute the availability status from the pair. Terminal
 * update progress and errors arrive as event-bus events and are forwarded to update listeners.
 * startMonitoring seeds the state from the Bluetooth service and registers the receiver. State is
 * guarded by this object's monitor, while the listener sets are copy-on-write and change without
 * the lock.
 */
package com.telvarix.android.core.emv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvarix.android.core.application.ForApplication;
import com.telvarix.android.core.broadcast.BroadcastHub.Broadcaster;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.event.TerminalUpdateBaseEvent;
import com.telvarix.android.core.event.TerminalUpdateErrorEvent;
import com.telvarix.android.core.event.TerminalUpdateProgressEvent;
import com.telvarix.android.core.infrastructure.persistence.emv.PreferencesTerminalRepository;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.service.TelvarixBluetoothService;
import com.telvarix.android.core.utils.StringUtils;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.jcip.annotations.ThreadSafe;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * POS terminal monitor. The monitor receives events about the state of the connection to the
 * POS terminal, as well as events about the state of the Bluetooth service searching for POS
 * terminals. It uses these events to determine the availability state of the POS terminal.
 * <p/>
 * The POS terminal availability can be in five states:
 * <ul>
 *   <li>DISCONNECTED: No terminal is available.</li>
 *   <li>SEARCHING: A terminal search is running and no terminal has been found yet.</li>
 *   <li>NOT_FOUND: The search finished without finding a terminal.</li>
 *   <li>INITIALISING: The terminal has been found and is initialising.</li>
 *   <li>READY: The terminal is connected and ready for transactions.</li>
 * </ul>
 */
@Singleton
@ThreadSafe
public class TelvarixTerminalMonitor extends BroadcastReceiver implements Observer {

    /**
     * States of the POS terminal.
     */
    public enum AvailabilityStatus {
        /**
         * The terminal search is stopped or Bluetooth is disabled.
         **/
        DISCONNECTED,
        /**
         * A terminal has been found and is initialising.
         **/
        INITIALISING,
        /**
         * A search was performed but no terminal was found.
         **/
        NOT_FOUND,
        /**
         * A terminal has connected and it has successfully initialised.
         **/
        READY,
        /**
         * Searching for a terminal.
         */
        SEARCHING
    }

    /**
     * The state of the terminal available for transacting.
     * <p/>
     * Note that the lack of terminal can be determined by checking the availabilityStatus using
     * {@link TelvarixTerminalMonitor.StatusListener#onAvailabilityChanged(AvailabilityStatus)}
     */
    public enum TerminalStatus {
        /**
         * No terminal is available for transacting.
         */
        DISCONNECTED,
        /**
         * Initialisation has failed.
         */
        INITIALISATION_FAILED,
        /**
         * The terminal is in the initialising state.
         */
        INITIALISING,
        /**
         * The terminal is online and ready for transacting.
         */
        ONLINE,
        /**
         * The terminal is online, but its OS version differs from the stored one.
         */
        ONLINE_UPDATE_EXISTS,
    }

    /**
     * Update kinds reported to UpdateListener; fromUpdateEvent maps the event's type by matching
     * case, and any type outside these three yields null.
     */
    public enum TerminalUpdateType {
        CONFIGURATION,
        MPI,
        OS;

        @Nullable
        static TerminalUpdateType fromUpdateEvent(@NonNull final TerminalUpdateBaseEvent event) {
            switch (event.getType()) {
                case CONFIGURATION:
                    return TerminalUpdateType.CONFIGURATION;
                case OS:
                    return TerminalUpdateType.OS;
                case MPI:
                    return TerminalUpdateType.MPI;
                default:
                    return null;
            }
        }
    }

    /**
     * Update stages reported to UpdateListener; fromUpdateEvent maps the event's step the same way
     * and returns null for any unmatched step.
     */
    public enum TerminalUpdateStep {
        DOWNLOAD,
        TRANSFER,
        REBOOT,
        LATEST;

        @Nullable
        static TerminalUpdateStep fromUpdateEvent(@NonNull final TerminalUpdateBaseEvent event) {
            switch (event.getStep()) {
                case DOWNLOAD:
                    return TerminalUpdateStep.DOWNLOAD;
                case TRANSFER:
                    return TerminalUpdateStep.TRANSFER;
                case REBOOT:
                    return TerminalUpdateStep.REBOOT;
                case LATEST:
                    return TerminalUpdateStep.LATEST;
                default:
                    return null;
            }
        }
    }

    /**
     * Only low disk space is mapped; every other error type on the event becomes null.
     */
    public enum TerminalErrorType {
        LOW_DISK_SPACE;

        @Nullable
        static TerminalErrorType fromErrorEvent(@NonNull final TerminalUpdateErrorEvent event) {
            switch (event.getErrorType()) {
                case LOW_DISK_SPACE:
                    return TerminalErrorType.LOW_DISK_SPACE;
                default:
                    return null;
            }
        }
    }

    /**
     * Both callbacks run while the monitor's lock is held, on whichever thread caused the change;
     * onAvailabilityChanged fires only when the derived availability differs from the last value
     * sent.
     */
    public interface StatusListener {
        void onAvailabilityChanged(@NonNull AvailabilityStatus newStatus);

        void onTerminalStatusChanged(@NonNull TerminalStatus newStatus);
    }

    /**
     * Called on the event bus's background thread, one listener at a time, under the monitor's
     * lock.
     */
    public interface UpdateListener {
        void onUpdateProgress(@NonNull TerminalUpdateType updateType,
                              @NonNull TerminalUpdateStep step,
                              int progress);

        void onUpdateError(@NonNull TerminalUpdateType updateType,
                           @NonNull TerminalUpdateStep step,
                           @NonNull TerminalErrorType errorType);
    }

    /**
     * Receives the terminal's battery percentage each time the terminal status changes to ONLINE
     * or ONLINE_UPDATE_EXISTS, including a change from one of these to the other; no other status
     * triggers a report.
     */
    public interface BatteryListener {
        void onBatteryChanged(
                int batteryUpdate);
    }

    /**
     * Used for the Bluetooth enabled checks; onReceive reads it as this.context because its own
     * parameter has the same name.
     */
    private final Context context;
    private final Broadcaster broadcastManager;
    private final PreferencesTerminalRepository terminalRepository;
    private final ApplicationPreferences preferences;
    /**
     * The observed terminal, or null; only connectTerminal sets it and only disconnectTerminal
     * clears it.
     */
    private Terminal terminal;
    /**
     * Last availability sent to status listeners; because it starts at DISCONNECTED, a first
     * recompute that also yields DISCONNECTED notifies nobody.
     */
    private AvailabilityStatus availabilityStatus = AvailabilityStatus.DISCONNECTED;
    private final CopyOnWriteArraySet<StatusListener> statusListeners =
            new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<UpdateListener> updateListeners =
            new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<BatteryListener> batteryListeners =
            new CopyOnWriteArraySet<>();
    /**
     * Starts at STOPPED, so with Bluetooth on and no search running, startMonitoring leaves it as
     * STOPPED.
     */
    private SearchStatus searchStatus = SearchStatus.STOPPED;
    private TerminalStatus terminalStatus = TerminalStatus.DISCONNECTED;

    @Inject
    TelvarixTerminalMonitor(@ForApplication final Context context,
                          final Broadcaster broadcastManager,
                          final PreferencesTerminalRepository terminalRepository,
                          final ApplicationPreferences preferences) {
        this.context = context;
        this.broadcastManager = broadcastManager;
        this.terminalRepository = terminalRepository;
        this.preferences = preferences;
    }

    /**
     * The status becomes DISCONNECTED before the terminal is dropped, so listeners and the battery
     * check run while the old terminal is still referenced; removing the observer afterwards stops
     * its later status changes from reaching update().
     */
    private synchronized void disconnectTerminal() {
        setTerminalStatus(TerminalStatus.DISCONNECTED);
        if (terminal != null) {
            terminal.removeObserver(this);
            terminal = null;
        }
    }

    @SuppressWarnings("All")
    private synchronized void updateAvailabilityStatus() {
        // Stays null when availability should keep its current value.
        AvailabilityStatus newStatus = null;
        switch (terminalStatus) {
            // For example, a terminal going from INITIALISING to INITIALISATION_FAILED leaves
            // availability at INITIALISING.
            case INITIALISATION_FAILED:
                // A failed initialisation leaves the availability unchanged.
                break;
            case INITIALISING:
                newStatus = AvailabilityStatus.INITIALISING;
                break;
            case ONLINE:
            case ONLINE_UPDATE_EXISTS:
                newStatus = AvailabilityStatus.READY;
                break;
            default:
                // Terminal status should be disconnected, so the state depends on the search state.
                switch (searchStatus) {
                    // With no terminal, an IDLE service means a search finished without a find;
                    // for example, SEARCHING followed by IDLE moves availability from SEARCHING to
                    // NOT_FOUND.
                    case IDLE:
                        newStatus = AvailabilityStatus.NOT_FOUND;
                        break;
                    case SEARCHING:
                        newStatus = AvailabilityStatus.SEARCHING;
                        break;
                    // A disabled adapter and a stopped service both show as DISCONNECTED.
                    case BLUETOOTH_DISABLED:
                    case STOPPED:
                        newStatus = AvailabilityStatus.DISCONNECTED;
                        break;
                }
        }
        // Listeners hear only real changes; a recompute that lands on the current value sends
        // nothing.
        if (newStatus != null && availabilityStatus != newStatus) {
            availabilityStatus = newStatus;
            for (StatusListener listener : statusListeners) {
                listener.onAvailabilityChanged(newStatus);
            }
        }
    }

    /**
     * Not synchronized itself, but only called from setTerminalStatus, which holds the lock. The
     * online states come only from mapping a current terminal's status, and disconnectTerminal
     * switches to DISCONNECTED before it clears the field, so terminal is non-null when these
     * cases run.
     */
    private void notifyBatteryLevel() {
        switch (terminalStatus) {
            case ONLINE:
            case ONLINE_UPDATE_EXISTS:
                final int batteryLevel = terminal.getBatteryChargePercentage();
                for (BatteryListener listener : batteryListeners) {
                    listener.onBatteryChanged(batteryLevel);
                }
                break;
        }
    }

    /**
     * True only while the last mapped status was ONLINE_UPDATE_EXISTS; the version check runs when
     * the terminal reports ready, not on each call.
     */
    public synchronized boolean isUpdateAvailable() {
        return TerminalStatus.ONLINE_UPDATE_EXISTS.equals(terminalStatus);
    }

    /**
     * @return the terminal, or null if a terminal is not connected.
     */
    @Nullable
    public synchronized Terminal getTerminal() {
        return terminal;
    }

    /**
     * Get the terminal system status.
     *
     * @return the terminal system status.
     */
    @Nullable
    public synchronized TerminalStatus getTerminalStatus() {
        return terminalStatus;
    }

    /**
     * Start monitoring for Bluetooth device events, and look for any terminal
     * which might already be connected on startup.
     */
    public synchronized void startMonitoring() {
        // Set the search status from the current Bluetooth state.
        if (!TelvarixBluetoothService.isBluetoothEnabled(context)) {
            // A disabled adapter takes priority over a running search; with Bluetooth on and no
            // search, the search status keeps its current value.
            setSearchStatus(SearchStatus.BLUETOOTH_DISABLED);
        } else if (TelvarixBluetoothService.isSearching()) {
            setSearchStatus(SearchStatus.SEARCHING);
        }
        // Picks up a terminal that connected before monitoring began, which the receiver
        // registered below would otherwise learn of only from a later broadcast.
        final Terminal connectedEmvTerminal = TelvarixBluetoothService.getConnectedEmvTerminal();
        if (connectedEmvTerminal != null) {
            connectTerminal(connectedEmvTerminal);
        }
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.telvarix.core.bluetooth.connection");
        filter.addAction("com.telvarix.core.bluetooth.service_state");
        // Registered after seeding, so the receiver handles only later changes; because onReceive
        // is synchronized, a delivery on another thread waits until startMonitoring returns.
        broadcastManager.register(this, filter);
    }

    @Override
    public synchronized void onReceive(@NonNull final Context context,
                                       @NonNull final Intent intent) {
        final String action = intent.getAction();
        if (action.equals("com.telvarix.core.bluetooth.service_state")) {
            // A disabled adapter overrides whatever state the service reports, and the terminal is
            // left as it is.
            if (!TelvarixBluetoothService.isBluetoothEnabled(this.context)) {
                setSearchStatus(SearchStatus.BLUETOOTH_DISABLED);
                return;
            }
            TelvarixBluetoothService.ServiceState newState =
                    (TelvarixBluetoothService.ServiceState)
                            intent.getSerializableExtra("service_state");
            switch (newState) {
                case SEARCHING:
                    // Only report searching while no EMV terminal is connected.
                    if (!TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)) {
                        setSearchStatus(SearchStatus.SEARCHING);
                    }
                    break;
                case IDLE:
                    setSearchStatus(SearchStatus.IDLE);
                    break;
                // Stopping sets the search status first and then drops the terminal. With an
                // ONLINE terminal, the first step keeps availability at READY and the second moves
                // it straight to DISCONNECTED, so listeners see one availability change.
                case STOPPED:
                    setSearchStatus(SearchStatus.STOPPED);
                    disconnectTerminal();
                    break;
                default:
                    break;
            }
        } else if (action.equals("com.telvarix.core.bluetooth.connection")) {
            // Connections of other device types are ignored; the enum extra is compared by
            // identity, which holds for deserialized enum constants.
            if (intent.getSerializableExtra("device_type")
                    != TelvarixBluetoothDevice.DeviceType.EMV) {
                return;
            }
            final TelvarixBluetoothService.ConnectionState state =
                    (TelvarixBluetoothService.ConnectionState) intent.getSerializableExtra(
                            "connection_state");
            if (TelvarixBluetoothService.ConnectionState.CONNECTED == state) {
                final Terminal connectedEmvTerminal =
                        TelvarixBluetoothService.getConnectedEmvTerminal();
                // Skips a repeated CONNECTED for the current terminal, so its status is not
                // re-read and no new connected time is saved.
                if (connectedEmvTerminal != null && !connectedEmvTerminal.equals(terminal)) {
                    connectTerminal(connectedEmvTerminal);
                }
            } else if (TelvarixBluetoothService.ConnectionState.DISCONNECTED == state &&
                    TelvarixBluetoothService.getConnectedEmvTerminal() == null) {
                disconnectTerminal();
            }
        }
    }

    /**
     * EventBus delivers this on a background thread rather than the poster's; the lock is taken
     * only inside notifyUpdateError.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void processTerminalUpdateErrorEvent(@NonNull final TerminalUpdateErrorEvent event) {
        notifyUpdateError(
                TerminalUpdateType.fromUpdateEvent(event),
                TerminalUpdateStep.fromUpdateEvent(event),
                TerminalErrorType.fromErrorEvent(event));
    }

    /**
     * Progress events follow the same path and pass the event's progress value on unchanged.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void processTerminalUpdateEvent(@NonNull final TerminalUpdateProgressEvent event) {
        notifyUpdateProgress(
                TerminalUpdateType.fromUpdateEvent(event),
                TerminalUpdateStep.fromUpdateEvent(event),
                event.getProgress());
    }

    /**
     * Observer callback from the Terminal; the data argument is the terminal itself, and the
     * observable argument is not read.
     */
    @Override
    public synchronized void update(@NonNull final Observable observable, final Object data) {
        final Terminal terminal = (Terminal)data;
        // Don't re-process if it's not the current terminal.
        if (!terminal.equals(this.terminal)) {
            return;
        }
        setTerminalStatus(mapTerminalStatus(terminal.getStatus()));
    }

    /**
     * Not synchronized: the copy-on-write set accepts adds and removes during a dispatch, which
     * iterates over a snapshot, and adding the same listener twice keeps one entry.
     */
    public void addStatusListener(@NonNull final StatusListener listener) {
        statusListeners.add(listener);
    }

    public void removeStatusListener(@NonNull final StatusListener listener) {
        statusListeners.remove(listener);
    }

    /**
     * Compares the connected terminal's OS version with the stored one; for example, stored 1.2
     * against reported 1.3 gives true. No terminal, an empty reported version or no stored version
     * gives false.
     */
    private synchronized boolean hasOsUpdateAvailable() {
        if (terminal == null || StringUtils.isNullOrEmpty(terminal.getTerminalOsVersion())) {
            return false;
        }
        final TerminalVersion storedVersion = terminalRepository.loadTerminalVersion();
        if (storedVersion != null &&
                !storedVersion.getOsVersion().equals(terminal.getTerminalOsVersion())) {
            return true;
        } else {
            return false;
        }
    }

    public void addUpdateListener(@NonNull final UpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(@NonNull final UpdateListener listener) {
        updateListeners.remove(listener);
    }

    public void addBatteryListener(@NonNull final BatteryListener listener) {
        batteryListeners.add(listener);
    }

    public void removeBatteryListener(@NonNull final BatteryListener listener) {
        batteryListeners.remove(listener);
    }

    private synchronized void connectTerminal(@NonNull final Terminal terminal) {
        this.terminal = terminal;
        // Observed before its status is read, so a change in between reaches update() once this
        // returns.
        this.terminal.addObserver(this);
        setTerminalStatus(mapTerminalStatus(terminal.getStatus()));
        // Records the connection time each time a terminal becomes current, including from
        // startMonitoring.
        preferences.saveTerminalConnectedTime(System.currentTimeMillis());
    }

    /**
     * Only a real change triggers a recompute, so repeated SEARCHING broadcasts cause no
     * callbacks.
     */
    private synchronized void setSearchStatus(@NonNull final SearchStatus searchStatus) {
        if (searchStatus == this.searchStatus) {
            return;
        }
        this.searchStatus = searchStatus;
        updateAvailabilityStatus();
    }

    /**
     * Equal values return early. Otherwise status listeners hear the new value first, then
     * availability is recomputed from it, then the battery level is reported if the new status is
     * online.
     */
    private synchronized void setTerminalStatus(@NonNull final TerminalStatus terminalStatus) {
        if (terminalStatus == this.terminalStatus) {
            return;
        }
        this.terminalStatus = terminalStatus;
        // Notify the status listeners of the change.
        for (StatusListener listener : statusListeners) {
            listener.onTerminalStatusChanged(terminalStatus);
        }
        updateAvailabilityStatus();
        notifyBatteryLevel();
    }

    /**
     * Synchronized, so update callbacks never interleave with status callbacks or with each other.
     */
    private synchronized void notifyUpdateProgress(
            @NonNull final TerminalUpdateType updateType,
            @NonNull final TerminalUpdateStep step,
            final int progress) {
        for (final UpdateListener listener : updateListeners) {
            listener.onUpdateProgress(updateType, step, progress);
        }
    }

    private synchronized void notifyUpdateError(
            @NonNull final TerminalUpdateType updateType,
            @NonNull final TerminalUpdateStep step,
            @NonNull final TerminalErrorType errorType) {
        for (final UpdateListener listener : updateListeners) {
            listener.onUpdateError(updateType, step, errorType);
        }
    }

    /**
     * Maps the terminal's own states onto TerminalStatus. In-progress work such as UPDATING or
     * PERFORMING_RKI becomes INITIALISING, any failure becomes INITIALISATION_FAILED, ready
     * becomes ONLINE or ONLINE_UPDATE_EXISTS after the version check, and anything else becomes
     * DISCONNECTED.
     */
    private TerminalStatus mapTerminalStatus(
            @NonNull final Terminal.Status inputStatus) {
        switch (inputStatus) {
            case INITIALISING:
            case UPDATING:
            case PERFORMING_RKI:
                return TerminalStatus.INITIALISING;
            case READY_FOR_TRANSACTION:
                return hasOsUpdateAvailable() ?
                        TerminalStatus.ONLINE_UPDATE_EXISTS : TerminalStatus.ONLINE;
            case INITIALISATION_FAILED:
            case RKI_FAILED:
            case UPDATE_FAILED:
                return TerminalStatus.INITIALISATION_FAILED;
            default:
                return TerminalStatus.DISCONNECTED;
        }
    }

    /**
     * Private mirror of the Bluetooth service state plus BLUETOOTH_DISABLED; it is read only when
     * the terminal status is DISCONNECTED.
     */
    private enum SearchStatus {
        BLUETOOTH_DISABLED,
        IDLE,
        SEARCHING,
        STOPPED
    }
}
