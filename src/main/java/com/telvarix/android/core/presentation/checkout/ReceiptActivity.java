/*
 * Hosts the receipt screen for one transaction, identified by an intent extra that must be
 * present, and shows it through a ReceiptFragment kept under the tag "root". A ReceiptViewModel
 * built from that identifier loads the transaction. Both its observer and a card-removed broadcast
 * lead into onTransactionComplete, which the transactionComplete flag limits to one run per
 * screen, even across recreation through saved state. Bluetooth broadcasts, registered between
 * onStart and onStop, and a refresh in onResume keep the fragment's printer row current. Fragment
 * buttons call back through ReceiptFragment.Listener to print, send the receipt, or finish.
 */
package com.telvarix.android.core.presentation.checkout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.telvarix.android.core.R;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.domain.model.PaymentMethod;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.emv.CardStatus;
import com.telvarix.android.core.emv.Terminal;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.presentation.BaseActivity;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptActivity;
import com.telvarix.android.core.presentation.sendreceipt.SendReceiptType;
import com.telvarix.android.core.presentation.viewmodel.FactoryKt;
import com.telvarix.android.core.presentation.viewmodel.Resource;
import com.telvarix.android.core.service.TelvarixBluetoothService;
import com.telvarix.android.core.utils.EmvUtils;

import javax.inject.Inject;

public final class ReceiptActivity extends BaseActivity implements ReceiptFragment.Listener {

    /**
     * Intent extra keys read by the getters below; when either permission flag is absent, its
     * getter returns true.
     */
    private static final String EXTRA_TRANSACTION_IDENTIFIER = "transaction_identifier";
    private static final String EXTRA_IS_EMAIL_SENDING_PERMITTED = "is_email_sending_permitted";
    private static final String EXTRA_IS_PRINTING_PERMITTED = "is_printing_permitted";

    /**
     * Saved-state key for transactionComplete, so the terminal's completion image is not sent
     * again after recreation.
     */
    private static final String STATE_TRANSACTION_COMPLETE = "is_transaction_complete";

    /**
     * Assigned by the injector in onCreate only when a user object graph exists; used to build the
     * ViewModel and to read printer preferences.
     */
    @Inject ReceiptViewModel.Factory mReceiptViewModelFactory;

    @Inject ApplicationPreferences mApplicationPreferences;

    ReceiptViewModel viewModel;

    /**
     * Reacts to Bluetooth service state changes only while printing is enabled in preferences. A
     * search in progress with no printer connected shows "searching", and the service going idle
     * with still no printer shows "not found"; other states are ignored.
     */
    private final BroadcastReceiver serviceStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean enablePrinting = mApplicationPreferences.getPrinterEnabled();

            if ("com.telvarix.core.bluetooth.service_state".equals(intent.getAction()) && enablePrinting) {

                TelvarixBluetoothService.ServiceState serviceState = (TelvarixBluetoothService.ServiceState) intent.getSerializableExtra("service_state");

                switch (serviceState) {
                    case SEARCHING:
                        // Both checks read the service's state at delivery time, so a SEARCHING
                        // broadcast that arrives after a printer connected or the search stopped
                        // leaves the row unchanged.
                        if (!TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER)) {
                            if (TelvarixBluetoothService.isSearching()) {
                                showDeviceSearching();
                            }
                        }
                        break;
                    case IDLE:
                        // If we were unable to find the device, show message to user.
                        if (!TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER)) {
                            showDeviceNotFound();
                        }
                        break;

                    default:
                        // Ignore.
                }
            }
        }
    };

    /**
     * Updates the printer row on connection events, but only for printer devices; other device
     * types and actions are dropped.
     */
    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean enablePrinting = mApplicationPreferences.getPrinterEnabled();

            if ("com.telvarix.core.bluetooth.connection".equals(intent.getAction()) && enablePrinting) {
                TelvarixBluetoothDevice.DeviceType deviceType = (TelvarixBluetoothDevice.DeviceType) intent.getSerializableExtra("device_type");

                if (deviceType != null && deviceType == TelvarixBluetoothDevice.DeviceType.PRINTER) {
                    TelvarixBluetoothService.ConnectionState connectionState = (TelvarixBluetoothService.ConnectionState) intent.getSerializableExtra("connection_state");

                    switch (connectionState) {
                        case CONNECTED:
                            String deviceName = intent.getStringExtra("device_name");
                            showPrinterConnected(deviceName);
                            break;
                        case DISCONNECTED:
                            // A disconnect event does not mean no printer remains: if the service
                            // still reports a connected printer, its current display name is shown
                            // instead of "not connected".
                            if (!TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER)) {
                                showPrinterNotConnected();
                            } else {
                                String printerDisplayName = TelvarixBluetoothService.getConnectedPrinterDisplayName();
                                showPrinterConnected(printerDisplayName);
                            }
                            break;
                        default:
                            // Ignore.
                    }
                }
            }
        }
    };

    /**
     * Completes the transaction when the card is pulled, unless completion already ran. This
     * covers the case where the ViewModel observer held back because the card was still inserted.
     */
    private final BroadcastReceiver cardRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.telvarix.core.emv.card_removed".equals(intent.getAction()) && !transactionComplete) onTransactionComplete();
        }
    };

    /**
     * Lets onTransactionComplete run at most once per screen; it is saved and restored across
     * recreation.
     */
    private boolean transactionComplete = false;

    // region Activity lifecycle

    @Override
    protected int getToolBarId() {
        return R.id.cy__toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){

        // Runs before super.onCreate, so a launch without a transaction identifier throws
        // IllegalArgumentException before any base setup or layout.
        validateIntent(getIntent());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.cy__activity_receipt);

        CoreUserComponent userObjectGraph = CoreApplication.getUserObjectGraph();

        if (userObjectGraph != null) {
            // Injection fills mReceiptViewModelFactory and mApplicationPreferences; when the graph
            // is null, both stay unset.
            userObjectGraph.coreUserUiComponentBuilder().build().inject(this);
        }

        // After recreation the fragment manager restores the fragment under "root", so a new one
        // is added only on first creation; adding one each time would stack two receipt fragments.
        if (getReceiptFragment() == null) {

            ReceiptFragment fragment = ReceiptFragment.newInstance(
                    isEmailSendingPermitted(),
                    isPrintingPermitted()
            );

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cy__content_container, fragment, "root")
                    .commit();
        }

        setToolbarActionBarTitle(getString(R.string.cy__activity_toolbar_title_receipt));

        // Restored before observeViewModel, so an observer that redelivers a Success result after
        // rotation sees the flag already set and does not repeat completion.
        if (savedInstanceState != null) {
            transactionComplete = savedInstanceState.getBoolean(STATE_TRANSACTION_COMPLETE, false);
        }

        observeViewModel(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Broadcasts are not received while the activity is stopped, so the printer row is rebuilt
        // from the service's current state each time the screen returns.
        if (isPrintingPermitted()) {
            if (TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER)){
                showPrinterConnected(TelvarixBluetoothService.getConnectedPrinterDisplayName());
            } else {
                showPrinterNotConnected();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_TRANSACTION_COMPLETE, transactionComplete);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop in matching pairs. The connection receiver is
        // guarded by the same isPrintingPermitted test in both places, so registration and
        // unregistration stay paired.
        registerLocalReceiver(serviceStateReceiver, new IntentFilter("com.telvarix.core.bluetooth.service_state"));
        registerLocalReceiver(cardRemovedReceiver, new IntentFilter("com.telvarix.core.emv.card_removed"));

        if (isPrintingPermitted()) {
            registerLocalReceiver(connectionReceiver, new IntentFilter("com.telvarix.core.bluetooth.connection"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterLocalReceiver(serviceStateReceiver);
        unregisterLocalReceiver(cardRemovedReceiver);

        if (isPrintingPermitted()) {
            unregisterLocalReceiver(connectionReceiver);
        }
    }

    // endregion

    // region ReceiptFragment.Listener

    @Override
    public void onReceiptPrintClicked() {
        viewModel.printCurrentTransaction();
    }

    @Override
    public void onReceiptFinishClicked() {
        // The terminal is told to show its idle screen before the activity closes.
        EmvUtils.displayIdleScreen();
        finish();
    }

    @Override
    public void onSendReceiptClicked() {
        // Passes the same transaction identifier with the TRANSACTION receipt type; this activity
        // is not finished, so it remains beneath the new screen.
        startActivity(SendReceiptActivity.newIntent(
                this,
                getTransactionIdentifier(),
                SendReceiptType.TRANSACTION,
                true)
        );
    }

    // endregion

    // region Public functions

    public static void startActivity(Context context, String transactionIdentifier) {
        // Shortcut that permits both emailing and printing.
        startActivity(context, transactionIdentifier, true, true);
    }

    public static void startActivity(Context context,
                                     String transactionIdentifier,
                                     boolean isEmailSendingPermitted,
                                     boolean isPrintingPermitted){

        // createIntent sets only the permission flags, so the identifier is added here; without
        // it, validateIntent rejects the launch.
        context.startActivity(createIntent(context, isEmailSendingPermitted, isPrintingPermitted)
                .putExtra(EXTRA_TRANSACTION_IDENTIFIER, transactionIdentifier)
        );
    }

    // endregion

    // region ViewModel

    private void observeViewModel(Bundle savedInstanceState) {
        // The lambda supplies the ViewModel's creation arguments, the transaction identifier and
        // the auto-print decision, which is evaluated against the current savedInstanceState.
        viewModel = FactoryKt.viewModelProvider(
                this,
                () -> mReceiptViewModelFactory.create(
                        getTransactionIdentifier(),
                        shouldAutoPrint(savedInstanceState)
                )
        ).get(ReceiptViewModel.class);

        // Completion needs all of the following: a Success resource with a transaction, completion
        // not yet run, a credit card payment, and either no application identifier or the card
        // already out. For example, a credit card sale with an application identifier and the card
        // still inserted does nothing here; it completes later through cardRemovedReceiver.
        viewModel.getTransactionState().observe(this, resource -> {
            if (resource instanceof Resource.Success) {
                Transaction transaction = resource.getData();
                if (transaction != null
                        && !transactionComplete
                        && transaction.getPaymentMethodAsEnum() == PaymentMethod.CREDIT_CARD
                        && (transaction.getApplicationIdentifier() == null
                        || isCardRemoved())) {
                    onTransactionComplete();
                }
            }
        });
    }

    /**
     * Auto-printing is requested only on first creation. With a saved state, as after rotation,
     * this returns false even when auto-print is on and a printer is connected, so recreation does
     * not request it again.
     */
    private boolean shouldAutoPrint(Bundle savedInstanceState) {
        boolean autoPrintEnabled = mApplicationPreferences.getPrinterAutoPrintEnabled();
        return savedInstanceState == null
                && autoPrintEnabled
                && TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.PRINTER);
    }

    private boolean isCardRemoved() {
        // A missing terminal counts as removed, as does any card state other than INSERTED.
        Terminal terminal = TelvarixBluetoothService.getConnectedEmvTerminal();
        return terminal == null ||
                terminal.getCardInsertionStatus().getState() != CardStatus.State.INSERTED;
    }

    private void onTransactionComplete() {
        // Sends the completion image to the terminal, then sets the flag that both the observer
        // and cardRemovedReceiver check.
        EmvUtils.displayImage(EmvUtils.Image.TRANSACTION_COMPLETE);
        transactionComplete = true;
    }

    // endregion

    // region Private functions

    private ReceiptFragment getReceiptFragment() {
        // Returns null when the fragment has not been added yet; each show method checks for this
        // before updating.
        return (ReceiptFragment) getSupportFragmentManager().findFragmentByTag("root");
    }

    private void showDeviceNotFound() {
        ReceiptFragment fragment = getReceiptFragment();
        if (fragment != null) {
            fragment.setPrinterInfo(
                    this,
                    getString(R.string.cy__device_not_found),
                    false
            );
        }
    }

    private void showDeviceSearching() {
        ReceiptFragment fragment = getReceiptFragment();
        if (fragment != null) {
            fragment.setPrinterInfo(
                    this,
                    getString(R.string.cy__device_searching),
                    false
            );
        }
    }

    private static void validateIntent(Intent intent) {
        if (intent.getStringExtra(EXTRA_TRANSACTION_IDENTIFIER) == null) {
            throw new IllegalArgumentException("Transaction must be provided.");
        }
    }

    private void showPrinterNotConnected() {
        ReceiptFragment fragment = getReceiptFragment();
        if (fragment != null) {
            fragment.setPrinterInfo(
                    this,
                    getString(R.string.cy__receipt_printer_not_connected),
                    false
            );
        }
    }

    /**
     * In the connected state the device name itself is the text and the flag is true, whereas the
     * other states pass a string resource with false.
     */
    private void showPrinterConnected(String deviceName) {
        ReceiptFragment fragment = getReceiptFragment();
        if (fragment != null) {
            fragment.setPrinterInfo(this, deviceName, true);
        }
    }

    /**
     * Read from the intent on every call; validateIntent has already rejected a missing value in
     * onCreate.
     */
    private String getTransactionIdentifier() {
        return getIntent().getStringExtra(EXTRA_TRANSACTION_IDENTIFIER);
    }

    private boolean isEmailSendingPermitted() {
        return getIntent().getBooleanExtra(EXTRA_IS_EMAIL_SENDING_PERMITTED, true);
    }

    /**
     * Also decides whether connectionReceiver is registered and whether onResume updates the
     * printer row.
     */
    private boolean isPrintingPermitted() {
        return getIntent().getBooleanExtra(EXTRA_IS_PRINTING_PERMITTED, true);
    }

    private static Intent createIntent(
            Context context,
            boolean isEmailSendingPermitted,
            boolean isPrintingPermitted
    ) {
        // Leaves out the transaction identifier, which startActivity adds.
        return new Intent(context, ReceiptActivity.class)
                .putExtra(EXTRA_IS_EMAIL_SENDING_PERMITTED, isEmailSendingPermitted)
                .putExtra(EXTRA_IS_PRINTING_PERMITTED, isPrintingPermitted);
    }

    // endregion
}
