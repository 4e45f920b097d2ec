package com.telvarix.android.core.presentation.coineyterminal;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvarix.android.core.R;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.view.dialog.BaseDialogFragment;
import com.telvarix.android.core.view.dialog.TelvarixDialogListener;

import java.util.Set;

/**
 * This {@link androidx.fragment.app.DialogFragment} search for available Telvarix Terminal to pair.
 */
public class TelvarixTerminalDiscoveryDialogFragment
    extends BaseDialogFragment
    implements DialogInterface.OnClickListener,
    TelvarixTerminalDeviceAdapter.OnDeviceSelectedListener {

    /**
     * The arguments key for the request code
     */
    private static final String ARG_REQUEST_CODE = "request_code";

    /**
     * The arguments key for the message visibility
     */
    private static final String ARG_MESSAGE = "message";

    /**
     * The bluetooth device adapter containing all available bluetooth devices
     */
    private TelvarixTerminalDeviceAdapter deviceAdapter;

    /**
     * The {@link android.widget.ViewSwitcher} displaying or not the device list
     */
    private ViewSwitcher deviceSwitcher;

    /**
     * Telvarix Dialog Listener
     */
    private TelvarixDialogListener listener;

    /**
     * Constructor
     */
    public TelvarixTerminalDiscoveryDialogFragment() {
        // The adapter exists from construction, before any view, so addDevice can be called before
        // the dialog is shown. onCreateDialog then switches to the list if it already holds
        // devices.
        this.deviceAdapter = new TelvarixTerminalDeviceAdapter(this);
    }

    /**
     * Create a new {@link TelvarixTerminalDiscoveryDialogFragment}
     *
     * @param requestCode the request code to identify this dialog if it's used in an activity
     * @param showMessage shows a message above the list or not
     * @return the new {@link TelvarixTerminalDiscoveryDialogFragment} instance
     */
    public static TelvarixTerminalDiscoveryDialogFragment newInstance(final int requestCode, final boolean showMessage) {
        // The options go into the arguments bundle so they come back when the framework recreates
        // the fragment. sendResult reads the request code from there.
        TelvarixTerminalDiscoveryDialogFragment fragment = new TelvarixTerminalDiscoveryDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putBoolean(ARG_MESSAGE, showMessage);
        fragment.setArguments(args);

        return fragment;
    }

    // ====================================================================
    //                          Public methods
    // ====================================================================

    /**
     * Add a device to the Telvarix Terminal pairing list
     *
     * @param device the {@link TelvarixBluetoothDevice} to add
     */
    public void addDevice(final TelvarixBluetoothDevice device) {
        deviceAdapter.addOrMoveDevice(device);
        // Only the first device switches to the list page (index 1); later additions leave the
        // page as it is. Before onCreateDialog runs, deviceSwitcher is null and the switch is
        // skipped.
        if(deviceAdapter.getCount() == 1) { // Display device list
            setDisplayedPage(1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A parent fragment that implements the listener wins over the host context. If neither
        // implements it, listener stays null and every result is dropped.
        Fragment parentFragment = this.getParentFragment();
        if(parentFragment instanceof TelvarixDialogListener) {
            listener = (TelvarixDialogListener) parentFragment;
        } else if(context instanceof TelvarixDialogListener) {
            listener = (TelvarixDialogListener) context;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling and the negative button both report RESULT_CANCELED with no data.
        sendResult(Activity.RESULT_CANCELED, null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sendResult(Activity.RESULT_CANCELED, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        View content = View.inflate(activity, R.layout.cy__dialog_emv_discovery, null);

        ListView deviceList = (ListView) content.findViewById(R.id.device_list);
        deviceList.setAdapter(deviceAdapter);

        final Bundle args = getArguments();
        // Missing arguments hide the message.
        final boolean showMessage = (args != null && args.getBoolean(ARG_MESSAGE));
        TextView message = (TextView) content.findViewById(R.id.message);
        message.setVisibility(showMessage ? View.VISIBLE : View.GONE);

        deviceSwitcher = (ViewSwitcher) content.findViewById(R.id.cy__dialog_list_container);
        // Devices added before the view existed could not switch the page then, so the list page
        // is chosen here.
        if(!deviceAdapter.isEmpty()) { // Display device list
            setDisplayedPage(1);
        }

        // Back and outside touches do not close the dialog; it ends through the Cancel button or a
        // device selection.
        setCancelable(false);

        return new AlertDialog.Builder(activity, R.style.Theme_Telvarix_Dialog_Alert)
            .setView(content)
            .setNegativeButton(R.string.cy__label_cancel, this)
            .create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Committing with state loss lets the dialog be shown after the host saved its state
        // without throwing, but the dialog is then absent from that saved state.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    /**
     * Updates the entries in the dialog list
     *
     * @param devices a {@link Set} of all available {@link TelvarixBluetoothDevice}
     */
    public void updateDevices(final Set<TelvarixBluetoothDevice> devices) {
        // An empty set returns to the first page before the list is pruned; a non-empty set leaves
        // the page unchanged.
        if(devices.isEmpty()) {
            // Display the first page instead of the device list
            setDisplayedPage(0);
        }

        deviceAdapter.retainDevices(devices);
    }

    /**
     * Send the dialog pairing process result
     *
     * @param resultCode the {@link android.app.Activity} result code
     * @param device the {@link BluetoothDevice} selected to pair if it exists
     */
    private void sendResult(final int resultCode, BluetoothDevice device) {
        if(listener == null) {
            return;
        }
        Intent data = null;
        if(device != null) {
            data = new Intent();
            data.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        }
        // Assumes arguments are present, as they are for every instance built by newInstance.
        int requestCode = getArguments().getInt(ARG_REQUEST_CODE);
        listener.onDialogResult(requestCode, resultCode, data);
    }

    @Override
    public void onDeviceSelected(TelvarixBluetoothDevice device) {
        // A null device dismisses the dialog without sending any result.
        if(device != null) {
            sendResult(Activity.RESULT_OK, device.getBluetoothDevice());
        }
        dismissAllowingStateLoss();
    }

    /**
     * Set the displayed page of the {@link #deviceSwitcher}
     *
     * @param position the position of the page to display
     */
    private void setDisplayedPage(int position) {
        // Calls before onCreateDialog have no switcher and change nothing.
        if(deviceSwitcher == null) {
            return;
        }
        deviceSwitcher.setDisplayedChild(position);
    }
}
