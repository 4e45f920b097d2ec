package com.telvarix.android.coineykit;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.database.content.TelvarixContentProvider;
import com.telvarix.android.core.presentation.login.LoginActivityTest;
import com.telvarix.android.core.service.TelvarixBluetoothService;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import paymentapi.PaymentApiServer;

/**
 * Tests of the SDK against the payment API's stand-in: before each, the stand-in and the SDK's
 * content provider (the platform creates it before the app starts, Robolectric does not); after
 * each, the Bluetooth service stopped, payments declined again, receipt printing not permitted and
 * the session closed (the SDK's state outlives a test).
 */
public abstract class PaymentApiTestBase {
    protected PaymentApiServer server;
    private ServiceController<TelvarixBluetoothService> bluetooth;

    @Before
    public void startPaymentApi() throws Exception {
        Robolectric.setupContentProvider(TelvarixContentProvider.class);
        server = LoginActivityTest.server();
        // The SDK's terminal monitor outlives a test; each test starts as after the Bluetooth
        // service's stop, with the adapter on and no reader.
        shadowOf(TelvarixBluetoothService.getBluetoothAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        BroadcastHub.getInstance().send(new Intent("com.telvarix.core.bluetooth.service_state")
                .putExtra("service_state", TelvarixBluetoothService.ServiceState.STOPPED));
        ShadowLooper.idleMainLooper();
    }

    @After
    public void closeSession() {
        stopBluetooth();
        server.setPaid(false);
        TelvarixKit.setReceiptPrintingPermitted(false);
        TelvarixKit.closeActiveSession();
    }

    /**
     * Starts the SDK's Bluetooth service, which connects the paired stand-in. The service keeps
     * the adapter of the test that first asked for it, so the device is bonded there too.
     */
    protected void startBluetooth(BluetoothDevice device) {
        BluetoothAdapter kept = TelvarixBluetoothService.getBluetoothAdapter(RuntimeEnvironment.getApplication());
        shadowOf(kept).setEnabled(true);
        shadowOf(kept).setBondedDevices(Collections.singleton(device));
        bluetooth = Robolectric.buildService(TelvarixBluetoothService.class).create().startCommand(0, 1);
    }

    /** Stops the SDK's Bluetooth service and lets the main looper deliver its stop broadcast. */
    protected void stopBluetooth() {
        if (bluetooth != null) bluetooth.destroy();
        bluetooth = null;
        ShadowLooper.idleMainLooper();
    }
}
