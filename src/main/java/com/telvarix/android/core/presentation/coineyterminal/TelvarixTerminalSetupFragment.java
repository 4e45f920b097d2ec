/*
 * Runs a four-page terminal setup tutorial in a pager and, on the third page, searches for and
 * bonds with a Bluetooth card terminal. The next button moves forward from pages 0 and 1, starts a
 * device search on page 2 and finishes setup on page 3. The host activity must implement
 * PairingListener and receives the pairing events. One receiver feeds discovered devices to the
 * discovery dialog, and the dialog's choice comes back through onDialogResult to start a
 * connection. A second receiver turns bond-state broadcasts into success, which jumps to page 3,
 * or into failure handling.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;
import butterknife.Unbinder;

import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.application.RemoteConfigManager;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.event.TerminalSearchDialogEvent;
import com.telvarix.android.core.event.TerminalTutorialEvent;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.service.TelvarixBluetoothService;
import com.telvarix.android.core.utils.PermissionUtils;
import com.telvarix.android.core.view.CYViewPager;
import com.telvarix.android.core.view.CirclePageIndicator;
import com.telvarix.android.core.view.dialog.TelvarixDialogListener;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * A fragment class that contains the tutorial for setting up a Telvarix terminal.
 */
public final class TelvarixTerminalSetupFragment
        extends Fragment
        implements TelvarixDialogListener {

    /**
     * The same tag is used to show the dialog and to find it again, so findDiscoveryDialog only
     * works while the two match.
     */
    private static final String DIALOG_FRAGMENT_TAG_DISCOVERY = "discovery_dialog";

    /**
     * A listener which listens for any action taken on the terminal pairing.
     */
    public interface PairingListener {

        void onRequestPairing();

        void onDetailedPairingHelpRequired();

        void onStartPairing();

        void onStopPairing();

        void onPairingComplete();

        void onSetupFinish();

        void onHelpWithTelvarixTerminalSetupRequested();

        void onLocationPermissionRequired();

        void onBluetoothNotEnabled();
    }

    /** The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next steps. Automatically injected by the ButterKnife framework. */
    @BindView(R2.id.cy__view_pager) CYViewPager mViewPager;

    /** An indicator of the current step of the {@link CYViewPager}. Automatically injected by the
     * ButterKnife framework. */
    @BindView(R2.id.cy__page_indicator) CirclePageIndicator mPageIndicator;

    /** A button that is used for moving to the next step of the setup tutorial. Automatically
     * injected by the ButterKnife framework. */
    @BindView(R2.id.cy__next) Button mNextButton;

    @Inject
    RemoteConfigManager mFirebaseRemoteConfigManager;

    @Inject
    UserEventService mUserEventService;

    private Unbinder unbinder;

    private PairingListener listener;

    private BluetoothAdapter bluetoothAdapter;
    /**
     * True while a chosen device is connecting; canStartDiscovery refuses to start a new search
     * while it is set.
     */
    private boolean isPairing;
    /**
     * Devices seen in the current discovery pass. It is cleared when a pass starts, pushed to the
     * dialog when the pass ends, and its size is sent with the search-dialog events. Whether a
     * device found twice is stored once depends on TelvarixBluetoothDevice's equals and hashCode.
     */
    private final Set<TelvarixBluetoothDevice> discoveredDevices = new HashSet<>();
    /**
     * The device being connected; resetPairingState disconnects it and clears it.
     */
    private TelvarixBluetoothDevice pairingDevice;
    /**
     * True between startDeviceSearch and stopDeviceSearch; after recreation it decides whether the
     * receivers are registered again.
     */
    private boolean isDiscoveryPermitted;

    /**
     * Drops every broadcast while the discovery dialog is not showing, so results only go to a
     * visible list.
     */
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final TelvarixTerminalDiscoveryDialogFragment dialogFragment = findDiscoveryDialog();
            if (dialogFragment == null) {
                return;
            }

            final String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    discoveredDevices.clear();
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    dialogFragment.updateDevices(discoveredDevices);
                    // Starting discovery again at the end of each pass keeps the search running
                    // until stopDeviceSearch or a device selection cancels it. Each new pass first
                    // clears the set through ACTION_DISCOVERY_STARTED.
                    bluetoothAdapter.startDiscovery();
                    break;
                case BluetoothDevice.ACTION_FOUND: // bluetooth device found
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    TelvarixBluetoothDevice telvarixBluetoothDevice = TelvarixBluetoothDevice.create(device);
                    // The receiver stays registered until onDestroy, so devices found after the
                    // view is gone are dropped here.
                    if (getView() == null) {
                        break;
                    }
                    // Only devices that TelvarixBluetoothDevice.create() accepts and reports as EMV
                    // are listed; anything else is skipped.
                    if (telvarixBluetoothDevice != null && TelvarixBluetoothDevice.DeviceType.EMV.equals(telvarixBluetoothDevice.getDeviceType())) {
                        dialogFragment.addDevice(telvarixBluetoothDevice);
                        discoveredDevices.add(telvarixBluetoothDevice);
                    }
                    break;
                default:
                    // NO-OP
                    break;
            }
        }
    };

    /**
     * Only BONDED and NONE are acted on, so intermediate states such as BONDING are ignored.
     */
    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                // A broadcast with no state extra defaults to BOND_NONE and is therefore treated
                // as a failed bond.
                final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                if (state == BluetoothDevice.BOND_BONDED) {
                    handleBondSuccess();
                } else if (state == BluetoothDevice.BOND_NONE) {
                    handleBondFailure();
                }
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
                handlePairingRequest();
            }
        }
    };

    private void handlePairingRequest() {
        listener.onRequestPairing();
    }

    private static final String STATE_FAILED_PAIRING_COUNT = "failed_pairing_count";
    private static final String STATE_IS_DISCOVERY_PERMITTED = "is_discovery_permitted";
    private static final String STATE_IS_PAIRING = "is_pairing";
    /**
     * Failures since the last detailed-help prompt; it is saved with the instance state.
     */
    private int failedPairingCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Throws ClassCastException, with the context named in the message, if the host does
            // not implement PairingListener.
            listener = (PairingListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + PairingListener.class.getSimpleName() + ".");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoreUserComponent coreUserComponent = CoreApplication.getUserObjectGraph();
        // When no user graph exists, the injected fields stay null; some calls check
        // mUserEventService for null because of this.
        if (coreUserComponent != null) {
            coreUserComponent.coreUserUiComponentBuilder().build().inject(this);
        }
        setHasOptionsMenu(true);
        // The adapter is fetched once here and reused for every discovery start and cancel.
        bluetoothAdapter = TelvarixBluetoothService.getBluetoothAdapter(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cy__menu_telvarix_terminal_setup, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.cy__fragment_telvarix_terminal_setup, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // Receivers are removed here rather than in onDestroyView, so broadcasts can still
            // arrive after the view is unbound.
            unregisterReceivers(activity);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the code given to the discovery dialog in startDeviceSearch; results
        // with any other code are ignored.
        if (requestCode != 1) {
            return;
        }

        // An OK result with no data does nothing. If create returns null, startPairing ignores it,
        // but the selection event is still posted.
        if (resultCode == Activity.RESULT_OK && data != null) {
            BluetoothDevice device = data.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            TelvarixBluetoothDevice telvarixBluetoothDevice = TelvarixBluetoothDevice.create(device);
            bluetoothAdapter.cancelDiscovery();
            startPairing(telvarixBluetoothDevice);
            mUserEventService.postTerminalSearchDialog(TerminalSearchDialogEvent.Type.SEARCH_DIALOG_TERMINAL_SELECTED, discoveredDevices.size());

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the dialog stops the search and counts as a pairing failure.
            stopDeviceSearch();
            handlePairingFailure();

            mUserEventService.postTerminalSearchDialog(TerminalSearchDialogEvent.Type.SEARCH_DIALOG_CANCEL, discoveredDevices.size());
        }
    }

    /**
     * Triggered when the next button is clicked. Will add animation if necessary and send out
     * analytics events.
     *
     * @param button The next button.
     */
    @OnClick(R2.id.cy__next)
    void onNextButtonClick(View button) {
        TerminalTutorialEvent.Type eventToPost = null;

        // Example: on page 0 the click posts POWERED_ON and animates to page 1. On page 2 it opens
        // the search instead of paging, because page 3 is reached only when a bond succeeds.
        final int currentPage = mViewPager.getCurrentItem();
        switch (currentPage) {
            case 0:
                eventToPost = TerminalTutorialEvent.Type.POWERED_ON;
                mViewPager.setCurrentItem(currentPage + 1, true);
                break;
            case 1:
                eventToPost = TerminalTutorialEvent.Type.PAIRING_MODE_ON;
                mViewPager.setCurrentItem(currentPage + 1, true);
                break;
            case 2:
                eventToPost = TerminalTutorialEvent.Type.PAIRING_BEGAN;
                startDeviceSearch();
                break;
            case 3:
                listener.onSetupFinish();
                break;
            default:
                // NO-OP
        }

        // No event is posted from page 3, or when injection left the event service null.
        if (eventToPost != null && mUserEventService != null) {
            mUserEventService.postTerminalTutorial(eventToPost);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.cy__show_help) {
            listener.onHelpWithTelvarixTerminalSetupRequested();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A page change handler that is bound to the {@link CYViewPager}. Adapts the pager
     * according to the current page being selected.
     *
     * @param position The position of the currently selected page.
     */
    @OnPageChange(R2.id.cy__view_pager)
    void onPageSelected(int position) {
        // Page 0 needs no setup. Page 2 blocks forward swipes so that only showPairingCompletePage
        // can move past pairing. Page 3 blocks going back and reports the completed pairing to the
        // host.
        switch (position) {
            case 1:
                mViewPager.setCanGoForward(true);
                mNextButton.setText(R.string.cy__telvarix_terminal_setup_next_step_button);
                break;
            case 2:
                mViewPager.setCanGoForward(false);
                mViewPager.setCanGoBack(true);
                mNextButton.setText(R.string.cy__card_reader_setup_pairing);
                break;
            case 3:
                mViewPager.setCanGoBack(false);
                mNextButton.setText(R.string.cy__card_reader_setup_start_practicing);
                listener.onPairingComplete();
                break;
            default:

                // NO-OP
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the failure count and the two flags survive recreation; the discovered devices and
        // the pairing device do not.
        outState.putInt(STATE_FAILED_PAIRING_COUNT, failedPairingCount);
        outState.putBoolean(STATE_IS_DISCOVERY_PERMITTED, isDiscoveryPermitted);
        outState.putBoolean(STATE_IS_PAIRING, isPairing);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Remote-config flag that decides whether the step pages show descriptions; it defaults to
        // false.
        final boolean shouldShowWithDescription = mFirebaseRemoteConfigManager.getBoolean("is_terminal_setup_image_description", false);
        final TelvarixTerminalSetupPagerAdapter adapter = new TelvarixTerminalSetupPagerAdapter(getChildFragmentManager(), mUserEventService, shouldShowWithDescription);
        mViewPager.setAdapter(adapter);
        mPageIndicator.setViewPager(mViewPager);

        if (savedInstanceState != null) {
            failedPairingCount = savedInstanceState.getInt(STATE_FAILED_PAIRING_COUNT);
            isDiscoveryPermitted = savedInstanceState.getBoolean(STATE_IS_DISCOVERY_PERMITTED);
            isPairing = savedInstanceState.getBoolean(STATE_IS_PAIRING);
            // Only the receivers are registered again here; Bluetooth discovery itself is not
            // restarted.
            if (isDiscoveryPermitted) {
                registerReceivers(getActivity());
            }
        }
    }

    /**
     * Clears the pairing state and notifies the host before stopping the search, then logs the
     * event and animates to the last page.
     */
    private void handleBondSuccess() {
        resetPairingState();
        stopDeviceSearch();
        if (mUserEventService != null) {
            mUserEventService.postTerminalTutorial(TerminalTutorialEvent.Type.PAIRING_COMPLETE);
        }
        showPairingCompletePage();
    }

    /**
     * Follows the same order as a successful bond, but counts a failure instead of changing the
     * page.
     */
    private void handleBondFailure() {
        resetPairingState();
        stopDeviceSearch();
        if (mUserEventService != null) {
            mUserEventService.postTerminalTutorial(TerminalTutorialEvent.Type.PAIRING_FAILED);
        }
        handlePairingFailure();
    }

    private void unregisterReceivers(Context context) {
        // Each receiver is unregistered in its own try block, so an error for the first does not
        // skip the second.
        try {
            context.unregisterReceiver(discoveryReceiver);
        } catch (Exception e) {
            // Ignore exception, it will be thrown when the receiver is not registered
        }

        try {
            context.unregisterReceiver(bondStateReceiver);
        } catch (Exception e) {
            // Ignore exception, it will be thrown when the receiver is not registered
        }
    }

    private void handlePairingFailure() {
        // Example: the first failure sets the count to 1. The second reaches 2, asks the host for
        // detailed help and resets the count to 0, so help is requested on every second failure.
        failedPairingCount += 1;
        if (failedPairingCount >= 2) {
            listener.onDetailedPairingHelpRequired();
            failedPairingCount = 0;
        }
    }

    private void resetPairingState() {
        // Safe to call when nothing is pairing; then it only clears the flag and notifies the
        // host.
        isPairing = false;
        if (pairingDevice != null) {
            pairingDevice.disconnect(getContext());
            pairingDevice = null;
        }
        if (listener != null) {
            listener.onStopPairing();
        }
    }

    private void startPairing(TelvarixBluetoothDevice device) {
        // A device that TelvarixBluetoothDevice.create() could not build is ignored, and no pairing
        // state changes.
        if (device == null) {
            return;
        }
        // The flag and device are set before connect so that bond broadcasts arriving from the
        // connection find the state in place.
        isPairing = true;
        pairingDevice = device;
        device.connect(getActivity());
        if (listener != null) {
            listener.onStartPairing();
        }
    }

    private void showPairingCompletePage() {
        // After onDestroyView the binding has cleared mViewPager, so a bond finishing late changes
        // no page.
        if (mViewPager == null) {
            return;
        }

        // Moving to page 3 triggers onPageSelected(3), which reports the completed pairing to the
        // host.
        mViewPager.setCurrentItem(3, true);
    }

    void startDeviceSearch() {
        final FragmentActivity activity = getActivity();
        // canStartDiscovery may already have asked the host for a permission or for Bluetooth
        // before this returns.
        if (!canStartDiscovery(activity)) {
            return;
        }

        final boolean shouldShowWithDescription = mFirebaseRemoteConfigManager.getBoolean("is_show_terminal_setup_discover_dialog_message", true);
        // The dialog is shown only if it is not already present, so repeated clicks do not stack
        // dialogs.
        if (findDiscoveryDialog() == null) {
            TelvarixTerminalDiscoveryDialogFragment.newInstance(1, shouldShowWithDescription).show(getChildFragmentManager(), DIALOG_FRAGMENT_TAG_DISCOVERY);
        }
        isDiscoveryPermitted = true;
        // Receivers are registered before discovery starts so that the started broadcast clears
        // the set. registerReceivers unregisters first, so repeated calls do not register twice.
        registerReceivers(activity);
        if (!bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.startDiscovery();
        }
    }

    void stopDeviceSearch() {
        unregisterReceivers(getActivity());
        isDiscoveryPermitted = false;
        // Null check covers a search stopped after the adapter could not be obtained.
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
    }

    TelvarixTerminalDiscoveryDialogFragment findDiscoveryDialog() {
        // Returns null when the dialog is not in the child fragment manager.
        return (TelvarixTerminalDiscoveryDialogFragment) getChildFragmentManager().findFragmentByTag(DIALOG_FRAGMENT_TAG_DISCOVERY);
    }

    private void registerReceivers(Context context) {
        // Unregistering first keeps each receiver registered at most once when this is called
        // again.
        unregisterReceivers(context);

        final IntentFilter deviceIntentFilter = new IntentFilter();
        deviceIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        deviceIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        deviceIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);

        context.registerReceiver(discoveryReceiver, deviceIntentFilter);

        final IntentFilter bondIntentFilter = new IntentFilter();
        bondIntentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bondIntentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

        context.registerReceiver(bondStateReceiver, bondIntentFilter);
    }

    /**
     * Works like a bond failure but posts no analytics event; it still counts toward the
     * detailed-help threshold.
     */
    void cancelPairing() {
        resetPairingState();
        stopDeviceSearch();
        handlePairingFailure();
    }

    private boolean canStartDiscovery(Context context) {
        // A missing context or listener, and a pairing already in progress, fail silently. The
        // permission check runs before the Bluetooth check, so only the first missing requirement
        // is reported to the host.
        if (context == null || listener == null) {
            return false;
        } else if (isPairing) {
            return false;
        } else if (!PermissionUtils.hasPermissions(context, LocationService.LOCATION_PERMISSIONS)) {
            listener.onLocationPermissionRequired();
            return false;
        } else if (!TelvarixBluetoothService.isBluetoothEnabled(context)) {
            listener.onBluetoothNotEnabled();
            return false;
        } else {
            return true;
        }
    }
}
