/*
 * Models one serial Bluetooth peripheral, either a printer or an EMV terminal, and runs its
 * connection life cycle. create picks a concrete subclass by asking each model's matches in turn.
 * connect starts a ConnectThread that opens an RFCOMM socket; on success it hands the socket to
 * startConnected, which starts a ConnectedThread that feeds incoming bytes to onDataReceived and
 * carries outgoing writes. Both thread fields and connectionState are shared with the outer object
 * and changed under its monitor. Every state change is broadcast through BroadcastHub, so
 * BroadcastHub.init must have run before the first connect.
 */
package com.telvarix.android.core.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.emv.MiuraTerminal;
import com.telvarix.android.core.escpos.EpsonTmM10Printer;
import com.telvarix.android.core.escpos.EpsonTmM30IIHPrinter;
import com.telvarix.android.core.escpos.EpsonTmM30IISPrinter;
import com.telvarix.android.core.escpos.EpsonTmM30Printer;
import com.telvarix.android.core.escpos.EpsonTmP20biPrinter;
import com.telvarix.android.core.escpos.EpsonTmP60IIPrinter;
import com.telvarix.android.core.escpos.EpsonTmT20IIPrinter;
import com.telvarix.android.core.escpos.SeikoMpB20Printer;
import com.telvarix.android.core.escpos.SiiRpD10Printer;
import com.telvarix.android.core.escpos.SiiRpE10Printer;
import com.telvarix.android.core.escpos.StarMicronicsL200Printer;
import com.telvarix.android.core.escpos.StarMicronicsMCPrint3Printer;
import com.telvarix.android.core.escpos.StarMicronicsS210iPrinter;
import com.telvarix.android.core.service.TelvarixBluetoothService.ConnectionState;
import com.telvarix.android.core.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TelvarixBluetoothDevice {

    // Standard SerialPortService ID
    private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public enum DeviceType {
        EMV,
        PRINTER
    }

    private final BluetoothDevice device;

    private ConnectThread connectThread; //The thread used to initiate the connection.
    protected ConnectedThread connectedThread; //The thread used to manage the bi-directional communication.
    /**
     * Set only while disconnect runs, so isDisconnected answers true during teardown, before the
     * state becomes DISCONNECTED.
     */
    private boolean disconnecting;

    /**
     * Volatile because isDisconnected and startConnecting's check read it; it is written only in
     * setConnectionState.
     */
    private volatile ConnectionState connectionState = ConnectionState.DISCONNECTED; //The connectionState of the bluetooth device.
    /**
     * Uptime in milliseconds when the last connection came up; it is used to report how long a
     * CONNECTED session lasted once it drops to DISCONNECTED.
     */
    private long connectTime = 0L;

    /**
     * Returns null for a null device or one that no model recognises. The checks run in the order
     * listed and the first match wins, so if two matches accept the same device the earlier class
     * is used.
     */
    public static TelvarixBluetoothDevice create(BluetoothDevice device) {
        if (device == null) {
            return null;
        }
        if (StarMicronicsS210iPrinter.matches(device)) {
            return new StarMicronicsS210iPrinter(device);
        } else if (StarMicronicsL200Printer.matches(device)) {
            return new StarMicronicsL200Printer(device);
        } else if (StarMicronicsMCPrint3Printer.matches(device)) {
            return new StarMicronicsMCPrint3Printer(device);
        } else if (EpsonTmP60IIPrinter.matches(device)) {
            return new EpsonTmP60IIPrinter(device);
        } else if (EpsonTmP20biPrinter.matches(device)) {
            return new EpsonTmP20biPrinter(device);
        } else if (EpsonTmM10Printer.matches(device)) {
            return new EpsonTmM10Printer(device);
        } else if (EpsonTmM30Printer.matches(device)) {
            return new EpsonTmM30Printer(device);
        } else if (EpsonTmM30IIHPrinter.matches(device)) {
            return new EpsonTmM30IIHPrinter(device);
        } else if (EpsonTmM30IISPrinter.matches(device)) {
            return new EpsonTmM30IISPrinter(device);
        } else if (EpsonTmT20IIPrinter.matches(device)) {
            return new EpsonTmT20IIPrinter(device);
        } else if (SeikoMpB20Printer.matches(device)) {
            return new SeikoMpB20Printer(device);
        } else if (SiiRpD10Printer.matches(device)) {
            return new SiiRpD10Printer(device);
        } else if (SiiRpE10Printer.matches(device)) {
            return new SiiRpE10Printer(device);
        } else if (MiuraTerminal.matches(device)) {
            return new MiuraTerminal(device);
        }
        return null;
    }

    protected TelvarixBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    public abstract String getModel();

    public abstract String getSerialNumber();

    public abstract DeviceType getDeviceType();

    public abstract String getDisplayName();

    /**
     * Defaults to the standard serial port profile UUID. ConnectThread reads it on every attempt,
     * so a subclass override applies to each connect.
     */
    protected UUID getServiceUuid() {
        return SERIAL_PORT_UUID;
    }

    /**
     * Runs when a connect attempt fails or the socket streams cannot be opened. It publishes ERROR
     * before tearing down the threads, so listeners see ERROR rather than DISCONNECTED.
     */
    private void handleError() {
        setConnectionState(ConnectionState.ERROR);
        closeConnections();
    }

    @Override
    public boolean equals(Object other) {
        // Equality and the hash depend only on the wrapped BluetoothDevice, so two wrappers of the
        // same hardware are equal whatever their subclass or state.
        return other instanceof TelvarixBluetoothDevice && device.equals(((TelvarixBluetoothDevice) other).device);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(device);
    }

    public String getAddress() {
        return device.getAddress();
    }

    /**
     * Close and reset connections
     */
    private synchronized void closeConnections() {
        // This runs under the monitor, so a ConnectThread woken by its closed socket cannot check
        // connectThread until it is already null, and it then reports no ERROR.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        // Closing the socket ends the ConnectedThread's blocking read, and that thread then calls
        // disconnect itself.
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    /**
     * When no connection is up the bytes are dropped, and write errors are not reported back to
     * the caller.
     */
    protected synchronized void write(byte[] bytes) {
        if (connectedThread != null) {
            connectedThread.write(bytes);
        }
    }

    /**
     * Start the connection to a bluetooth device.
     * Create a ConnectThread and call start on this thread.
     */
    private synchronized void startConnecting(Context context, BluetoothDevice device) {
        // A second connect while CONNECTING or CONNECTED is ignored; from DISCONNECTED or ERROR a
        // new attempt starts. The new thread needs this monitor before it can change state, so
        // CONNECTING is always broadcast before its CONNECTED or ERROR.
        final ConnectionState currentState = connectionState;
        if (ConnectionState.CONNECTING.equals(currentState) || ConnectionState.CONNECTED.equals(currentState)) {
            return;
        }
        connectThread = new ConnectThread(context, device);
        connectThread.start();
        setConnectionState(ConnectionState.CONNECTING);
    }

    /**
     * Start the connectedThread.
     */
    private synchronized void startConnected(Context context, BluetoothSocket socket) {
        // If the streams failed, the ConnectedThread constructor has already set ERROR; the thread
        // is then discarded unstarted and the state stays ERROR.
        connectedThread = new ConnectedThread(context, socket);
        if (connectedThread.inputStream == null || connectedThread.outputStream == null) {
            connectedThread.cancel();
            connectedThread = null;
            return;
        }
        connectedThread.start();
        // Recorded before the CONNECTED broadcast, so the duration reported on disconnect is
        // measured from this point.
        connectTime = SystemClock.uptimeMillis();
        setConnectionState(ConnectionState.CONNECTED);
    }

    /**
     * Connect the service to the bluetooth device.
     */
    public void connect(Context context) {
        if (device == null) {
            return;
        }
        startConnecting(context, device);
    }

    protected boolean isDisconnected() {
        // Also true while disconnect is in progress, even though the state may still read
        // CONNECTED.
        return ConnectionState.DISCONNECTED.equals(connectionState) || disconnecting;
    }

    /**
     * Disconnect any current connections.
     */
    public void disconnect(Context context) {
        // Called by users and by ConnectedThread when its read loop ends. A second call finds no
        // threads and an unchanged state, so it broadcasts nothing.
        disconnecting = true;
        closeConnections();
        setConnectionState(ConnectionState.DISCONNECTED);
        disconnecting = false;
    }

    /**
     * Send a broadcast to indicate a change of connectionState of the service.
     *
     * @param connectionState the new connectionState of the service.
     */
    private synchronized void setConnectionState(ConnectionState connectionState) {
        // Repeating the current state sends no broadcast, which keeps duplicate teardown calls
        // from notifying listeners twice.
        if (this.connectionState.equals(connectionState)) {
            return;
        }
        Intent intent = new Intent("com.telvarix.android.bluetooth.internal_state")
                .putExtra("connection_state", connectionState)
                .putExtra("device_address", getAddress())
                .putExtra("device_name", getDisplayName())
                .putExtra("device_type", getDeviceType());
        // The old state is still in the field here, so only a change from CONNECTED to
        // DISCONNECTED carries connection_time. For example, connecting at uptime 10000 and
        // dropping at 70000 reports 60000.
        if (this.connectionState.equals(ConnectionState.CONNECTED) && connectionState.equals(ConnectionState.DISCONNECTED)) {
            intent.putExtra("connection_time", SystemClock.uptimeMillis() - connectTime);
        }
        BroadcastHub.getInstance().send(intent);
        this.connectionState = connectionState;
    }

    public BluetoothDevice getBluetoothDevice() {
        return device;
    }

    public String getName() {
        if (device == null) {
            return null;
        }
        return device.getName();
    }

    /**
     * Subclasses override this to handle device replies. It runs on the ConnectedThread once per
     * read and gets a new array holding only the bytes read, so one device message may arrive
     * split across several calls.
     */
    protected void onDataReceived(Context context, byte[] data) {
        // NO-OP
    }

    /**
     * Thread used for receiving connection.
     * (Communicating response with connected bluetooth device)
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;
        private final Context context;

        public ConnectedThread(Context context, BluetoothSocket socket) {
            this.socket = socket;
            InputStream inTmp = null;
            OutputStream outTmp = null;

            // If the streams cannot be opened they stay null and the state goes to ERROR.
            // startConnected then does not start this thread.
            try {
                inTmp = socket.getInputStream();
                outTmp = socket.getOutputStream();
            } catch (IOException e) {
                Logger.info("constructor Couldn't create streams for " + getDisplayName() + "!");
                handleError();
            }

            inputStream = inTmp;
            outputStream = outTmp;

            // Keeps the application context, which outlives any Activity passed in, for the whole
            // connection.
            this.context = context.getApplicationContext();
        }

        /**
         * Write the given bytes to the device.
         *
         * @param bytes the bytes to send to the device.
         */
        public synchronized void write(byte[] bytes) {
            // The method is synchronized on the thread object, so concurrent writers cannot
            // interleave their bytes; an IOException is swallowed.
            try {
                outputStream.write(bytes);
            } catch (IOException e) {
                // NO-OP
            }
        }

        /**
         * Cancel the service and disconnect from device.
         */
        public void cancel() {
            // Closing the socket unblocks read in run, which then leaves its loop and calls
            // disconnect.
            try {
                socket.close();
            } catch (IOException e) {
                // NO-OP
            }
        }

        /**
         * Run a thread to listen for incoming messages send by the device.
         */
        @Override
        public void run() {
            // Reads at most 1024 bytes at a time, so a 1500-byte reply reaches onDataReceived in
            // at least two calls.
            byte[] buffer = new byte[1024];
            int bytesRead;

            try {
                while (true) {
                    bytesRead = inputStream.read(buffer);
                    // A return of -1 means end of stream and ends the loop normally.
                    if (bytesRead > -1) {
                        onDataReceived(context, Arrays.copyOfRange(buffer, 0, bytesRead));
                    } else {
                        break;
                    }
                }
            } catch (IOException e) {
                // Connection lost. Disconnect connecting device.
                Logger.debug("Connection with " + getDisplayName() + " was lost.");
            } finally {
                // Whether the stream ended, failed or was closed by cancel, this either moves the
                // state to DISCONNECTED or finds it already there.
                disconnect(context);
            }
        }
    }

    /**
     * Thread used for initiating connection.
     * (Connecting to bluetooth device)
     */
    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        /**
         * Volatile because cancel reads it from another thread while run assigns it.
         */
        private volatile BluetoothSocket socket;
        /**
         * Ensures the socket is closed at most once when cancel and the failure path in run race.
         */
        private final AtomicBoolean cancelled;
        private final Context context;

        public ConnectThread(Context context, BluetoothDevice device) {
            cancelled = new AtomicBoolean(false);
            this.device = device;
            this.context = context.getApplicationContext();
        }

        /**
         * If this is called before run has created the socket, nothing is closed yet; run still
         * connects, and the connectThread check afterwards closes the socket instead.
         */
        public void cancel() {
            closeSocket();
        }

        public void run() {
            try {
                UUID serviceUuid = getServiceUuid();
                // Both calls block until the link is up or throw IOException. They run outside the
                // monitor, so disconnect and write are not held up meanwhile.
                socket = device.createRfcommSocketToServiceRecord(serviceUuid);
                socket.connect();
                Logger.info("ConnectThread::run Connected to " + getDisplayName() + "!");
            } catch (IOException e) {
                Logger.info("ConnectThread::run Unable to connect with " + getDisplayName() + "!");
                closeSocket();
                synchronized (TelvarixBluetoothDevice.this) {
                    // A cancelled attempt reports no ERROR.
                    if (connectThread == this) {
                        handleError();
                    }
                }
                return;
            }

            // Reset the ConnectThread
            synchronized (TelvarixBluetoothDevice.this) {
                // If this thread was cancelled or replaced while connect was blocking, the new
                // socket is closed and the result discarded.
                if (connectThread != this) {
                    closeSocket();
                    return;
                }
                // Cleared before startConnected so that a later closeConnections cannot cancel
                // this thread and close a socket that now belongs to the ConnectedThread.
                connectThread = null;
                startConnected(context, socket);
            }
        }

        private void closeSocket() {
            if (socket == null) {
                return;
            }
            // getAndSet lets only the first caller reach close, even if cancel and run get here
            // together.
            if (cancelled.getAndSet(true)) {
                // Already cancelled
                return;
            }
            try {
                socket.close();
            } catch (IOException e) {
                // NO-OP
            }
        }
    }
}
