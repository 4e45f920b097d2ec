/*
 * Keeps bonded Bluetooth printers and EMV terminals connected while an authenticated user session
 * exists. startService launches the service, and onStartCommand resets the retry counter and runs
 * startDiscovery, which walks the adapter's bonded devices, records each accepted one in
 * discoveredDevices and asks it to connect. Devices report progress back through an internal_state
 * broadcast: the receiver promotes a device to connectedDevices on CONNECTED, drops it on
 * DISCONNECTED or ERROR, and schedules a retry with a growing delay. The device maps, the
 * searching flag and the adapter are static, so the static query methods read the same state the
 * running service writes. Print, EMV command and EMV update requests arrive as broadcasts and go
 * to the first connected device of the matching type.
 */
package com.telvarix.android.core.service;

import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.domain.model.usersession.UserSession;
import com.telvarix.android.core.emv.EmvCommand;
import com.telvarix.android.core.emv.EmvDevice;
import com.telvarix.android.core.emv.EmvUpdateType;
import com.telvarix.android.core.emv.Terminal;
import com.telvarix.android.core.escpos.EscPosPrinter;
import com.telvarix.android.core.infrastructure.service.usersession.UserSessionManager;
import com.telvarix.android.core.utils.Logger;

import java.util.Collections;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class TelvarixBluetoothService extends Service {

    /**
     * Carried in the connection_state extra of both the internal report and the outbound
     * connection broadcast.
     */
    public enum ConnectionState {DISCONNECTED, CONNECTING, CONNECTED, ERROR}

    public enum ErrorType {BLUETOOTH_NOT_ENABLED}

    /**
     * Sent in service_state extras: SEARCHING when a pass begins, IDLE when it ends or Bluetooth
     * turns off, and STOPPED on destroy.
     */
    public enum ServiceState {STARTED, SEARCHING, IDLE, STOPPED}

    /**
     * Keyed by device address. LinkedHashMap keeps insertion order, so the find methods return the
     * earliest connected device of a type. The map is static so the static lookups work without a
     * service instance.
     */
    private static final Map<String, TelvarixBluetoothDevice> connectedDevices = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Devices that were asked to connect but have not reported CONNECTED yet. moveToConnected
     * removes an entry from here before it adds it to connectedDevices.
     */
    private static final Map<String, TelvarixBluetoothDevice> discoveredDevices = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * True from the start of a discovery pass until discoveredDevices drains. The compareAndSet in
     * endSearchIfNoDeviceLeft makes sure IDLE is sent once per pass.
     */
    private static final AtomicBoolean searching = new AtomicBoolean(false);
    /**
     * Created lazily by getBluetoothAdapter and then reused, since nothing resets it.
     */
    private static BluetoothAdapter adapter;

    /**
     * One shared listener. startService points it at the latest application context and registers
     * it on each successful call.
     */
    private static final BluetoothSessionListener sessionListener = new BluetoothSessionListener();
    /**
     * Main-looper handler that runs retryRunnable. startDiscovery and onDestroy clear all of its
     * pending callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts failed attempts since the last start command or successful connection, and feeds
     * computeRetryDelay.
     */
    private int retryCount = 0;

    /**
     * Checks Bluetooth again when the delay expires, because it may have been turned off while the
     * retry was waiting.
     */
    private final Runnable retryRunnable = () -> {
        if (!isBluetoothEnabled(getApplicationContext())) return;
        startDiscovery();
    };

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // One receiver handles the system adapter-state action and the two app actions that
            // onCreate registers through BroadcastHub.
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    handleAdapterState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0));
                    break;
                case "com.telvarix.core.bluetooth.command":
                    handleCommand(context, intent);
                    break;
                case "com.telvarix.android.bluetooth.internal_state":
                    handleInternalState(context, intent);
                    break;
                default:
                    break;
            }
        }

        // STATE_ON starts a fresh pass. STATE_OFF drops every device, clears searching, reports
        // IDLE and cancels retries. Transitional states are ignored.
        private void handleAdapterState(int state) {
            if (state == BluetoothAdapter.STATE_ON) {
                startDiscovery();
            } else if (state == BluetoothAdapter.STATE_OFF) {
                disconnectAll();
                searching.set(false);
                broadcastIntent(new Intent("com.telvarix.core.bluetooth.service_state")
                        .putExtra("service_state", ServiceState.IDLE));
                //Stop pending retries while Bluetooth is off
                handler.removeCallbacks(retryRunnable);
            }
        }

        // The three extras are checked independently, so one intent can both print and drive the
        // EMV device. If no matching device is connected, the request is dropped without notice.
        private void handleCommand(final Context context, final Intent intent) {
            if (intent.hasExtra("com.telvarix.core.printer.extra.receipt")) {
                EscPosPrinter printer = findPrinterDevice();
                if (printer != null) {
                    printer.printReceipt(context, intent.getStringExtra("com.telvarix.core.printer.extra.receipt"));
                }
            }
            if (intent.hasExtra("com.telvarix.core.emv.extra.command")) {
                final EmvDevice emvDevice = findEmvDevice();
                if (emvDevice != null) {
                    emvDevice.processCommand((EmvCommand) intent.getParcelableExtra("com.telvarix.core.emv.extra.command"));
                }
            }
            if (intent.hasExtra("com.telvarix.core.emv.extra.emv_update")) {
                final EmvDevice emvDevice = findEmvDevice();
                if (emvDevice != null) {
                    emvDevice.updateInBackground(context, (EmvUpdateType) intent.getSerializableExtra("com.telvarix.core.emv.extra.emv_update"));
                }
            }
        }

        // The intent is ignored unless both connection_state and device_address are present. The
        // maps are updated before broadcasting, so listeners and the idle check see the new state.
        private void handleInternalState(Context context, Intent intent) {
            if (intent.hasExtra("connection_state")
                    && intent.hasExtra("device_address")) {
                String deviceAddress = intent.getStringExtra("device_address");
                ConnectionState connectionState =
                        (ConnectionState) intent.getSerializableExtra("connection_state");
                if (ConnectionState.CONNECTED.equals(connectionState)) {
                    moveToConnected(context, deviceAddress); //move from discovered to connected
                } else if (ConnectionState.DISCONNECTED.equals(connectionState)
                        || ConnectionState.ERROR.equals(connectionState)) {
                    // Clearing both maps covers a device that failed before connecting as well as
                    // one that dropped after connecting. For example, if an EMV terminal drops
                    // while a printer stays connected, no EMV remains and a retry is scheduled.
                    removeDevice(deviceAddress);
                    //No devices are left or no EMV terminal is connected
                    if ((connectedDevices.isEmpty() && discoveredDevices.isEmpty())
                            || !isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)) {
                        //Keep trying to reconnect
                        scheduleRetry();
                    }
                }
                // Sent for every reported state, including CONNECTING, which leaves the maps
                // untouched.
                broadcastConnection(deviceAddress, connectionState, intent);
                // The device that just left discoveredDevices may have been the last pending one,
                // which ends the pass.
                endSearchIfNoDeviceLeft();
            }
        }

        // Only addresses still in discoveredDevices are promoted, so a CONNECTED report for an
        // unknown address changes nothing. A second EMV terminal is disconnected instead, which
        // keeps at most one EMV in connectedDevices through this path.
        private void moveToConnected(final Context context, final String deviceAddress) {
            TelvarixBluetoothDevice device = discoveredDevices.get(deviceAddress);
            if (device != null) {
                //Reset the retryCount, as we established a connection
                retryCount = 0;
                discoveredDevices.remove(deviceAddress);
                if (device.getDeviceType() != TelvarixBluetoothDevice.DeviceType.EMV
                        || !isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)) {
                    //Either the connected device is not an EMV or no EMV is connected yet
                    connectedDevices.put(deviceAddress, device);
                } else {
                    //A EMV is connected. Disconnect this one.
                    device.disconnect(context);
                }
            }
        }

        private void removeDevice(final String deviceAddress) {
            discoveredDevices.remove(deviceAddress);
            connectedDevices.remove(deviceAddress);
        }

        // Rebuilds a public intent from the internal one. connection_time is copied only when the
        // report carried it, so listeners should check hasExtra rather than read a zero default.
        private void broadcastConnection(final String deviceAddress,
                                         final ConnectionState connectionState,
                                         final Intent internalIntent) {
            String deviceName = internalIntent.getStringExtra("device_name");
            TelvarixBluetoothDevice.DeviceType deviceType =
                    (TelvarixBluetoothDevice.DeviceType) internalIntent.getSerializableExtra("device_type");
            Intent outbound = new Intent("com.telvarix.core.bluetooth.connection")
                    .putExtra("device_address", deviceAddress)
                    .putExtra("device_name", deviceName)
                    .putExtra("device_type", deviceType)
                    .putExtra("connection_state", connectionState);
            if (internalIntent.hasExtra("connection_time")) {
                outbound.putExtra("connection_time",
                        internalIntent.getLongExtra("connection_time", 0));
            }
            broadcastIntent(outbound);
        }
    };

    public static void disconnectEmvTerminals(final Context context) {
        disconnectType(context, TelvarixBluetoothDevice.DeviceType.EMV);
    }

    public static void disconnectPrinters(final Context context) {
        disconnectType(context, TelvarixBluetoothDevice.DeviceType.PRINTER);
    }

    /**
     * Copies the values under the map's lock and scans the copy, so a device callback during the
     * scan cannot break the iteration. The cast assumes every PRINTER-type device is an
     * EscPosPrinter. Returns null when none is connected.
     */
    private static EscPosPrinter findPrinterDevice() {
        Object[] devices;
        synchronized (connectedDevices) {
            devices = connectedDevices.values().toArray();
        }
        for (Object device : devices) {
            if (isPrinter((TelvarixBluetoothDevice) device)) return (EscPosPrinter) device;
        }
        return null;
    }

    /**
     * Same snapshot scan for EMV-type devices, cast to EmvDevice.
     */
    private static EmvDevice findEmvDevice() {
        Object[] devices;
        synchronized (connectedDevices) {
            devices = connectedDevices.values().toArray();
        }
        for (Object device : devices) {
            if (isEmv((TelvarixBluetoothDevice) device)) return (EmvDevice) device;
        }
        return null;
    }

    /**
     * Wraps the device in a new Terminal on every call.
     */
    public static Terminal getConnectedEmvTerminal() {
        EmvDevice device = findEmvDevice();
        if (device == null) return null;
        return new Terminal(device);
    }

    public static String getConnectedPrinterDisplayName() {
        TelvarixBluetoothDevice device = findPrinterDevice();
        return device != null ? device.getDisplayName() : null;
    }

    public static boolean isBluetoothEnabled(final Context context) {
        final BluetoothAdapter adapter = getBluetoothAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Any type other than PRINTER or EMV reports false.
     */
    public static boolean isConnectedTo(final TelvarixBluetoothDevice.DeviceType deviceType) {
        switch (deviceType) {
            case PRINTER:
                return (findPrinterDevice() != null);
            case EMV:
                return (findEmvDevice() != null);
            default:
                break;
        }
        return false;
    }

    public static boolean isSearching() {
        return searching.get();
    }

    private static boolean isPrinter(TelvarixBluetoothDevice device) {
        return device != null && TelvarixBluetoothDevice.DeviceType.PRINTER.equals(device.getDeviceType());
    }

    private static boolean isEmv(TelvarixBluetoothDevice device) {
        return device != null && TelvarixBluetoothDevice.DeviceType.EMV.equals(device.getDeviceType());
    }

    /**
     * On API 23 and below the manager is looked up by service name, and on later versions by
     * class. Without a manager it falls back to the default adapter. The result can be null on
     * hardware without Bluetooth.
     */
    private static BluetoothAdapter createBluetoothAdapter(final Context context) {
        final Context appContext = context.getApplicationContext();
        final BluetoothManager bluetoothManager;
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.M) { //23
            bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        } else {
            bluetoothManager = appContext.getSystemService(BluetoothManager.class);
        }
        return bluetoothManager == null ? BluetoothAdapter.getDefaultAdapter() : bluetoothManager.getAdapter();
    }

    /**
     * Only asks matching devices to disconnect and leaves both maps unchanged. handleInternalState
     * removes the entries when their DISCONNECTED or ERROR reports arrive.
     */
    private static void disconnectType(final Context context, final TelvarixBluetoothDevice.DeviceType deviceType) {
        //Iterating a synchronized map requires holding its lock
        synchronized (discoveredDevices) {
            for (TelvarixBluetoothDevice discoveredDevice : discoveredDevices.values()) {
                if (discoveredDevice.getDeviceType() == deviceType) {
                    discoveredDevice.disconnect(context);
                }
            }
        }
        synchronized (connectedDevices) {
            for (TelvarixBluetoothDevice connectedDevice : connectedDevices.values()) {
                if (connectedDevice.getDeviceType() == deviceType) {
                    connectedDevice.disconnect(context);
                }
            }
        }
    }

    /**
     * A null result is not cached, so later calls try creation again.
     */
    public static BluetoothAdapter getBluetoothAdapter(final Context context) {
        if (adapter == null) {
            adapter = createBluetoothAdapter(context);
        }
        return adapter;
    }

    /**
     * Starts the service only when the first listed process has foreground importance or better.
     * Lower importance values rank higher. Otherwise it does nothing.
     */
    private static void startIfForeground(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();

        if (infoList != null && !infoList.isEmpty()) {
            if (infoList.get(0).importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // running in foreground
                context.startService(new Intent(context, TelvarixBluetoothService.class));
            }
        }
    }

    /**
     * Returns false and starts nothing when there is no authenticated session. On API 28 and later
     * the actual start depends on the foreground check, but the method still registers the
     * listener and returns true when that check skips the start.
     */
    public static boolean startService(final Context context) {
        final UserSessionManager userSessionManager = UserSessionManager.getInstance();
        if (!userSessionManager.isAuthenticatedUserSessionAvailable()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            startIfForeground(context);
        } else {
            context.startService(new Intent(context, TelvarixBluetoothService.class));
        }
        //Attach user session listener only if authenticated user session is available
        sessionListener.attach(context);
        userSessionManager.registerListener(sessionListener);
        return true;
    }

    public static void stopService(final Context context) {
        context.stopService(new Intent(context, TelvarixBluetoothService.class));
    }

    /**
     * Skips addresses already in either map and any device that TelvarixBluetoothDevice.create
     * returns as null. The entry is stored before connect is called, so a quick CONNECTED report
     * finds it in discoveredDevices to promote.
     */
    private void addDiscoveredDevice(BluetoothDevice bluetoothDevice) {
        if (discoveredDevices.containsKey(bluetoothDevice.getAddress())
                || connectedDevices.containsKey(bluetoothDevice.getAddress())) {
            return;
        }

        //Create a TelvarixBluetoothDevice object
        final TelvarixBluetoothDevice device = TelvarixBluetoothDevice.create(bluetoothDevice);
        if (device != null) {
            //Check if a printer was found while the printer setting is turned off
            boolean isPrinterEnabled = CoreApplication.getBaseObjectGraph().applicationPreferences().getPrinterEnabled();
            if (device.getDeviceType() == TelvarixBluetoothDevice.DeviceType.PRINTER && !isPrinterEnabled) {
                return;
            } else if (device.getDeviceType() == TelvarixBluetoothDevice.DeviceType.EMV
                    && isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)) {
                //Don't connect to another EMV device if we already have an EMV terminal connected
                return;
            }
            //Add it to the list of discovered devices
            discoveredDevices.put(device.getAddress(), device);
            //Connect to the device
            device.connect(TelvarixBluetoothService.this);
        }
    }

    private void broadcastIntent(Intent intent) {
        BroadcastHub.getInstance().send(intent);
    }

    /**
     * Connected devices are disconnected first, then pending ones, and then both maps are cleared.
     * Later internal_state reports for these addresses then find nothing to promote.
     */
    private void disconnectAll() {
        for (TelvarixBluetoothDevice device : connectedDevices.values()) {
            device.disconnect(TelvarixBluetoothService.this);
            Logger.debug("Connection with " + device.getDisplayName() + " was canceled.");
        }
        for (TelvarixBluetoothDevice device : discoveredDevices.values()) {
            device.disconnect(TelvarixBluetoothService.this);
            Logger.debug("Connection with " + device.getDisplayName() + " was canceled.");
        }
        //Empty maps to make sure there are no references to the devices
        connectedDevices.clear();
        discoveredDevices.clear();
    }

    /**
     * Exponential backoff capped at 30 seconds: counts 1 to 4 give 2, 4, 8 and 16 seconds, and 5
     * or more gives 30, because 2^5 = 32 is capped. scheduleRetry increments the count before
     * calling, so the first retry waits 2 seconds.
     */
    private long computeRetryDelay(final int retryCount) {
        return (retryCount == 0) ? 0 : (long) Math.min(Math.pow(2, retryCount), 30);
    }

    /**
     * Each call raises retryCount and posts another retryRunnable. moveToConnected resets the
     * count once any device connects.
     */
    private void scheduleRetry() {
        if (!isBluetoothEnabled(getApplicationContext())) { //Bluetooth is off; nothing to retry
            return;
        }
        long timeDelay = computeRetryDelay(++retryCount);
        Logger.debug("Retrying in " + timeDelay + " seconds.");
        handler.postDelayed(retryRunnable, timeDelay * 1000L);
    }

    /**
     * Removing every handler callback first drops queued retries, so an adapter-driven or explicit
     * start does not also trigger a pending one. Only bonded devices are considered, and no radio
     * scan is started. Because devices are added synchronously, a pass that accepts none ends here
     * with IDLE.
     */
    private void startDiscovery() {
        handler.removeCallbacksAndMessages(null);
        // When Bluetooth is off, only the error is broadcast and searching stays as it was.
        if (!isBluetoothEnabled(getApplicationContext())) {
            broadcastIntent(new Intent("com.telvarix.core.bluetooth.error")
                    .putExtra("error_type", ErrorType.BLUETOOTH_NOT_ENABLED));
            return;
        }
        searching.set(true);
        Logger.debug("Start discovery.");
        broadcastIntent(new Intent("com.telvarix.core.bluetooth.service_state")
                .putExtra("service_state", ServiceState.SEARCHING));
        final Set<BluetoothDevice> devices = getBluetoothAdapter(getApplicationContext()).getBondedDevices();
        if (devices != null) {
            for (final BluetoothDevice device : devices) {
                addDiscoveredDevice(device);
            }
        }
        Logger.debug("Stop discovery. " + discoveredDevices.size() + " devices found.");
        endSearchIfNoDeviceLeft();
    }

    /**
     * Only the call that flips searching from true to false sends IDLE, so later calls after the
     * pass has ended stay silent.
     */
    private void endSearchIfNoDeviceLeft() {
        if (discoveredDevices.isEmpty() && searching.compareAndSet(true, false)) {
            broadcastIntent(new Intent("com.telvarix.core.bluetooth.service_state")
                    .putExtra("service_state", ServiceState.IDLE));
        }
    }

    @Override
    public void onCreate() {
        // The same receiver instance is registered with the system for adapter changes and with
        // BroadcastHub for the two app actions.
        super.onCreate();
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        BroadcastHub.getInstance().register(bluetoothReceiver,
                new IntentFilter("com.telvarix.core.bluetooth.command"));
        BroadcastHub.getInstance().register(bluetoothReceiver,
                new IntentFilter("com.telvarix.android.bluetooth.internal_state"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        searching.set(false);
        handler.removeCallbacksAndMessages(null);
        // Both receivers are unregistered before disconnectAll, so this receiver no longer handles
        // internal_state reports for the devices being dropped.
        unregisterReceiver(bluetoothReceiver);
        BroadcastHub.getInstance().unregister(bluetoothReceiver);
        disconnectAll();
        broadcastIntent(new Intent("com.telvarix.core.bluetooth.service_state")
                .putExtra("service_state", ServiceState.STOPPED));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request resets the backoff and runs a fresh pass. START_NOT_STICKY keeps the
        // system from recreating the service after killing it.
        retryCount = 0;
        startDiscovery();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered. Clients use the static methods and broadcasts instead.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    /**
     * Stops the service when the session manager reports a session that is not authenticated.
     * appContext is set by attach, which startService calls before it registers the listener.
     */
    private static class BluetoothSessionListener implements UserSessionManager.Listener {
        private Context appContext;

        void attach(Context context) {
            appContext = context.getApplicationContext();
        }

        @Override
        public void onUserSessionChanged(UserSession lastSession, UserSession userSession) {
            if (!userSession.isAuthenticated()) {
                stopService(appContext);
            }
        }
    }
}
