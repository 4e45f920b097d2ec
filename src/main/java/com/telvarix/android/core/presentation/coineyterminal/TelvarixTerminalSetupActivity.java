package com.telvarix.android.core.presentation.coineyterminal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telvarix.android.core.R;
import com.telvarix.android.core.application.ApplicationSetupManager;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.application.RemoteConfigManager;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.domain.model.error.Error;
import com.telvarix.android.core.emv.EmvBroadcast;
import com.telvarix.android.core.event.TerminalTutorialEvent;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.presentation.BaseActivity;
import com.telvarix.android.core.presentation.TerminalHelpConstants;
import com.telvarix.android.core.service.TelvarixBluetoothService;
import com.telvarix.android.core.utils.ThreadUtils;
import com.telvarix.android.core.utils.ThemeUtils;
import com.telvarix.android.core.view.dialog.TelvarixDialogListener;
import com.telvarix.android.core.view.dialog.ProgressDialogFragment;

import javax.inject.Inject;

/**
 * An `Activity` in charge of handling the terminal setup flow:
 *      - Check terminal pairing status (TelvarixTerminalSetupFragment)
 *      - Check terminal practice use (TelvarixTerminalPracticeFragment)
 */
public class TelvarixTerminalSetupActivity extends BaseActivity implements TelvarixTerminalSetupFragment.PairingListener,
        TelvarixTerminalPracticeFragment.PracticeListener, TerminalHelpConstants, TelvarixDialogListener {
    /**
     * Extra key read by shouldStartPracticeOnPairing(). When the extra is absent it defaults to
     * true, so practice starts.
     */
    private static final String START_PRACTICE_ON_PAIRING_COMPLETE = "start_practice_on_pairing_complete";
    private static final String FRAGMENT_TAG_SETUP = "emv_reader_setup";
    private static final String FRAGMENT_TAG_PRACTICE = "emv_reader_practice";

    private static final String DIALOG_TAG_PAIRING = "pairing";

    /**
     * Request codes routed back through onDialogResult(). Code 1, used by the Bluetooth and EMV
     * error dialogs, has no case there, so its results are ignored.
     */
    protected static final int DIALOG_REQUEST_HELP_CONFIRMATION = 2;
    protected static final int DIALOG_REQUEST_IN_PROGRESS = 3;
    private static final int DIALOG_REQUEST_PERMISSION_REDO = 4;
    private static final int DIALOG_DIALOG_REQUEST_PERMISSION_REFUSAL = 5;


    @Inject protected RemoteConfigManager mFirebaseRemoteConfigManager;
    @Inject protected ApplicationSetupManager mApplicationSetupManager;
    @Inject protected UserEventService mUserEventService;

    /**
     * Create an intent to start this activity.
     * @param context The context who wants to start the activity
     * @param startPractice Flag designating if practice should start once pairing is complete.
     * @return The activity intent.
     */
    public static Intent createIntent(Context context, boolean startPractice) {
        return new Intent(context, TelvarixTerminalSetupActivity.class)
                .putExtra(START_PRACTICE_ON_PAIRING_COMPLETE, startPractice);
    }

    protected int getToolBarId() {
        return R.id.cy__toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cy__activity_telvarix_terminal_setup);
        setToolbarActionBarDisplayHomeAsUpEnabled(true);

        // Without a user object graph the injected managers would stay null. The activity closes
        // instead, and the return keeps firstScreenTransit() from running after finish().
        CoreUserComponent coreUserComponent = CoreApplication.getUserObjectGraph();
        if (coreUserComponent != null) {
            coreUserComponent.coreUserUiComponentBuilder().build().inject(this);
        }
        else {
            finish();
            return;
        }

        firstScreenTransit();
    }

    /**
     * Chooses the step to show on creation. An existing setup or practice fragment, for example
     * after recreation, is kept and only its toolbar title is restored. Practice can only be shown
     * directly when an EMV terminal is already connected.
     */
    protected void firstScreenTransit() {

        if (TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)) { // If an EMV terminal is already connected...
            if (getTelvarixTerminalSetupFragment() != null) { // ...the setup step is already shown.
                this.setTitleForFragment(FRAGMENT_TAG_SETUP);
            } else if (!this.shouldStartPracticeOnPairing()) { // ...there is no more pairing to do and no practice requested.
                this.finish();
            } else if (this.getPracticeFragment() == null) { // ...practice is requested.
                this.showFragment(this.createPracticeFragment(), FRAGMENT_TAG_PRACTICE);
            } else { // ...practice already started.
                this.setTitleForFragment(FRAGMENT_TAG_PRACTICE);
            }
        } else {
            if (this.getTelvarixTerminalSetupFragment() == null) { // The practice can only be started after the pairing is done.
                this.showFragment(new TelvarixTerminalSetupFragment(), FRAGMENT_TAG_SETUP);
            } else {
                this.setTitleForFragment(FRAGMENT_TAG_SETUP);
            }
        }

    }

    protected Fragment createPracticeFragment() {
        return new TelvarixTerminalPracticeFragment();
    }

    /**
     * Any tag other than the two step tags sets a null title.
     */
    protected void setTitleForFragment(String tag) {
        this.setToolbarActionBarTitle(FRAGMENT_TAG_SETUP.equals(tag) ? getString(R.string.cy__activity_telvarix_terminal_setup_title) :
                FRAGMENT_TAG_PRACTICE.equals(tag) ? getString(R.string.cy__activity_telvarix_terminal_practice_title) : null);
    }

    protected void showFragment(Fragment fragment, final String tag) {

        // Skipped when hasSavedInstanceState() is true, so a restored activity keeps the fragments
        // the manager already holds.
        if (hasSavedInstanceState()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Never replaces a step with a new instance of itself.
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }

        // commitNow() runs synchronously, so the fragment can be found by tag right after this
        // call. The replace is not added to the back stack, so Back leaves the activity rather
        // than returning to the previous step.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(
                R.anim.cy__fade_in,
                R.anim.cy__fade_out,
                R.anim.cy__fade_in,
                R.anim.cy__fade_out
        )
        .replace(R.id.cy__content_container, fragment, tag)
        .commitNow();

        this.setTitleForFragment(tag);
    }

    /**
     * Get the {@link Fragment} for the setup step.
     */
    protected TelvarixTerminalSetupFragment getTelvarixTerminalSetupFragment() {
        return (TelvarixTerminalSetupFragment) getSupportFragmentManager().findFragmentByTag(
                FRAGMENT_TAG_SETUP);
    }

    /**
     *
     * Get the {@link Fragment} for the practice step.
     */
    private TelvarixTerminalPracticeFragment getPracticeFragment() {
        return (TelvarixTerminalPracticeFragment)getSupportFragmentManager().findFragmentByTag(
                FRAGMENT_TAG_PRACTICE);
    }

    /**
     * Receivers are registered here and removed in onPause(), so terminal events only reach the
     * fragments while they are resumed. Each register must stay paired with its unregister.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Register terminal Bluetooth connection broadcast receiver
        registerLocalReceiver(bluetoothConnectionReceiver, new IntentFilter("com.telvarix.core.bluetooth.connection"));

        // Register terminal EMV operations broadcast receiver
        IntentFilter emvIntentFilter = new IntentFilter();
        // These actions must match the cases handled in emvReceiver. An action missing here is
        // never delivered.
        emvIntentFilter.addAction("com.telvarix.core.emv.card_inserted");
        emvIntentFilter.addAction("com.telvarix.core.emv.card_swiped");
        emvIntentFilter.addAction("com.telvarix.core.emv.error");
        emvIntentFilter.addAction("com.telvarix.core.emv.rki_complete");
        emvIntentFilter.addAction("com.telvarix.core.emv.rki_required");
        emvIntentFilter.addAction("com.telvarix.core.emv.update_complete");
        emvIntentFilter.addAction("com.telvarix.core.emv.update_required");
        emvIntentFilter.addAction("com.telvarix.core.emv.ready_for_transactions");
        registerLocalReceiver(emvReceiver, emvIntentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterLocalReceiver(bluetoothConnectionReceiver);
        unregisterLocalReceiver(emvReceiver);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pops only when there is an entry. If nothing was popped, the default behaviour closes
        // the activity.
        if(fragmentManager.getBackStackEntryCount() < 1 || !fragmentManager.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (android.R.id.home == id) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Repeat practice choice selected.
     */
    @Override
    public void onRepeatPracticeSelected() {
        TelvarixTerminalPracticeFragment practiceFragment = getPracticeFragment();
        if(practiceFragment != null) {
            practiceFragment.resetStatuses();
        }
    }

    /**
     * Pairing completion callback.
     *      - Advance the application setup when the terminal step is the current one.
     */
    @Override
    public void onPairingComplete() {
        // Only advances the application setup when the terminal step is the current one. The
        // activity finishes only if handleSetupStep() reports that it handled "setup_finish".
        // Otherwise pairing completion alone leaves the screen open.
        if ("setup_step_terminal".equals(mApplicationSetupManager.getCurrentSetupStep())) {
            mApplicationSetupManager.startSetup();
            if (mApplicationSetupManager.handleSetupStep(this, "setup_finish")) {
                this.finish();
            }
        }
    }

    /**
     * Ready for transaction callback.
     */
    protected void onReadyForTransaction(boolean locationServicesAvailable) {
        // Sub-classes can implement specific logic here when `READY_FOR_TRANSACTIONS` broadcast is received.
    }

    /**
     * Setup finish callback.
     */
    @Override
    public void onSetupFinish() {
        // The pop is asynchronous, while showFragment() commits immediately. Without practice
        // requested, finishing the setup step closes the activity.
        if(shouldStartPracticeOnPairing()) {
            getSupportFragmentManager().popBackStack();
            this.showFragment(createPracticeFragment(), FRAGMENT_TAG_PRACTICE);
            mUserEventService.postButtonClicked(TerminalTutorialEvent.Type.STARTED_PRACTICE);
        } else {
            this.finish();
        }
    }

    /**
     * Retrieve the pairing dialog instance if still active.
     * @return The pairing dialog instance.
     */
    private ProgressDialogFragment getPairingDialog() {
        return (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_TAG_PAIRING);
    }

    /**
     * Start pairing callback.
     */
    @Override
    public void onStartPairing() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Prevents stacking a second pairing dialog. executePendingTransactions() makes the dialog
        // findable by tag at once, so a following onRequestPairing() or onStopPairing() sees it.
        if (getPairingDialog() == null) {
            ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstanceWithRequestCode(DIALOG_REQUEST_IN_PROGRESS, getString(R.string.cy__pairing));
            progressDialog.show(fragmentManager, DIALOG_TAG_PAIRING);
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Stop pairing callback.
     */
    @Override
    public void onStopPairing() {
        this.dismissDialogFragment(DIALOG_TAG_PAIRING);
    }

    /**
     * Request pairing callback.
     * When enabled by remote config, a terminal check warning is shown in the pairing dialog
     * after a short delay.
     */
    @Override
    public void onRequestPairing() {
        // The warning is only added to a pairing dialog that is already showing.
        if (getPairingDialog() == null) {
            return;
        }
        // When the remote config value is absent, it defaults to showing the warning.
        if (mFirebaseRemoteConfigManager.getBoolean("is_show_terminal_setup_pairing_dialog_message", true)) {
            // Looked up again after 500 ms because the dialog may have been dismissed in the
            // meantime.
            ThreadUtils.postOnMainThread(() -> {
                ProgressDialogFragment pairingDialog = getPairingDialog();
                if (pairingDialog != null) {
                    pairingDialog.setOption(R.string.cy__telvarix_terminal_setup_step_warning_terminal_check);
                }
            }, 500L);
        }
    }

    /**
     * Location permission required callback.
     * <p>
     * Requests the location permissions on devices that use runtime permissions.
     * </p>
     */
    @Override
    public void onLocationPermissionRequired() {
        // Below API 23 nothing is requested, so onRequestPermissionsResult() is not reached and
        // pairing is not retried from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(LocationService.LOCATION_PERMISSIONS, 500);
        }
    }

    /**
     * Permission callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 500:
                // The first denied permission decides the dialog: retry when a rationale can be
                // shown, otherwise an information dialog. The return skips retryPairing(). An
                // empty grantResults array goes straight to retryPairing().
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (shouldShowRequestPermissionRationale(permissions[i])) {
                            showTelvarixConfirmationDialog(DIALOG_REQUEST_PERMISSION_REDO, 0,
                                    getString(R.string.cy__telvarix_terminal_pairing_permission_rationale_title),
                                    getString(R.string.cy__telvarix_terminal_pairing_permission_rationale_description),
                                    getString(R.string.cy__label_retry), getString(R.string.cy__label_cancel));
                        }
                        else {
                            showTelvarixInformationDialog(DIALOG_DIALOG_REQUEST_PERMISSION_REFUSAL, 0,
                                    getString(R.string.cy__telvarix_terminal_pairing_permission_refusal_title),
                                    getString(R.string.cy__telvarix_terminal_pairing_permission_refusal_description));
                        }
                        return;
                    }
                }
                retryPairing();
                break;
        }
    }

    /**
     * Detailed pairing help callback.
     */
    @Override
    public void onDetailedPairingHelpRequired() {
        this.showTelvarixConfirmationDialog(DIALOG_REQUEST_HELP_CONFIRMATION, 0,
                getString(R.string.cy__telvarix_terminal_pairing_detailed_help_title),
                getString(R.string.cy__telvarix_terminal_pairing_detailed_help_message),
                getString(R.string.cy__telvarix_terminal_pairing_detailed_help_positive),
                getString(R.string.cy__label_cancel));
    }

    /**
     * Help with terminal pairing callback.
     */
    @Override
    public void onHelpWithTelvarixTerminalSetupRequested() {
        mUserEventService.postButtonClicked(TerminalTutorialEvent.Type.HELP_CLICKED);
        launchWebContent("https://help.terminal-vendor.example", getString(TerminalHelpConstants.terminalHelpTextId), ThemeUtils.getThemeColor(this), false);
    }

    @Override
    public void onBluetoothNotEnabled() {
        // Shares request code 1 with the EMV error dialog.
        this.showTelvarixInformationDialog(1, 0,
                getString(R.string.cy__error_title_bluetooth_enable),
                getString(R.string.cy__error_msg_bluetooth_enable));
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DIALOG_REQUEST_HELP_CONFIRMATION:
                if (resultCode == Activity.RESULT_OK) {
                    launchWebContent("https://help.terminal-vendor.example", getString(TerminalHelpConstants.terminalHelpTextId), ThemeUtils.getThemeColor(this), false);
                    mUserEventService.postButtonClicked(TerminalTutorialEvent.Type.HELP_OFFER_ACCEPTED);
                } else if (resultCode == DialogInterface.BUTTON_NEGATIVE) {
                    mUserEventService.postButtonClicked(TerminalTutorialEvent.Type.HELP_OFFER_REFUSED);
                }
                break;
            case DIALOG_REQUEST_IN_PROGRESS:
                // Any result from the progress dialog cancels pairing. resultCode is not checked.
                cancelPairing();
                break;
            case DIALOG_REQUEST_PERMISSION_REDO:
                // Pairing is retried only on the positive button. Cancel leaves it stopped.
                if (resultCode == Activity.RESULT_OK) {
                    retryPairing();
                }
                break;
        }
    }

    /**
     * Cancel pairing process.
     */
    private void cancelPairing() {
        TelvarixTerminalSetupFragment telvarixTerminalSetupFragment = getTelvarixTerminalSetupFragment();
        if(telvarixTerminalSetupFragment != null) {
            telvarixTerminalSetupFragment.cancelPairing();
        }
    }

    /**
     * Redo the pairing process.
     */
    private void retryPairing() {
        TelvarixTerminalSetupFragment telvarixTerminalSetupFragment = getTelvarixTerminalSetupFragment();
        if(telvarixTerminalSetupFragment != null) {
            telvarixTerminalSetupFragment.restartPairing();
        }
    }

    private boolean shouldStartPracticeOnPairing() {
        return getIntent().getBooleanExtra(START_PRACTICE_ON_PAIRING_COMPLETE, true);
    }

    /**
     * Receiver for terminal Bluetooth connection events.
     */
    private final BroadcastReceiver bluetoothConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(!"com.telvarix.core.bluetooth.connection".equals(action)) {
                return;
            }

            // The snackbar is dismissed only when no EMV terminal is still connected and the
            // broadcast reports DISCONNECTED. A disconnect of another device leaves it shown.
            if(!TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)
                    && TelvarixBluetoothService.ConnectionState.DISCONNECTED
                    .equals(intent.getSerializableExtra("connection_state"))) {
                // Dismiss the displayed notification once the terminal has disconnected.
                TelvarixTerminalSetupActivity.this.dismissSnackbar();
            }
        }
    };

    /**
     * Manages EMV broadcast actions
     */
    final private BroadcastReceiver emvReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Update and RKI broadcasts share the same messages. Required stays visible
            // indefinitely, while complete uses the default snackbar.
            switch (action) {
                case "com.telvarix.core.emv.card_swiped":
                    TelvarixTerminalSetupActivity.this.handleTelvarixTerminalCardSwipe(true);
                    break;
                case "com.telvarix.core.emv.card_inserted":
                    // A missing extra is treated as a non-EMV-compatible card.
                    boolean icCompatible = intent.getBooleanExtra("com.telvarix.core.emv.extra.emv_compatible_card", false);
                    TelvarixTerminalSetupActivity.this.handleTelvarixTerminalIcInserted(icCompatible);
                    break;
                case "com.telvarix.core.emv.ready_for_transactions":
                    TelvarixTerminalSetupActivity.this.onReadyForTransaction(true);
                    break;
                case "com.telvarix.core.emv.error":
                    EmvBroadcast.ErrorType errorType = (EmvBroadcast.ErrorType) intent.getSerializableExtra("com.telvarix.core.emv.extra.error_type");
                    Error error = intent.getParcelableExtra("com.telvarix.core.emv.extra.error");
                    dispatchEmvError(errorType, error);
                    break;
                case "com.telvarix.core.emv.update_required":
                case "com.telvarix.core.emv.rki_required":
                    showSnackbarIndefinitely(findViewById(android.R.id.content), R.string.cy__notifications_emv_update_required_description);
                    break;
                case "com.telvarix.core.emv.update_complete":
                case "com.telvarix.core.emv.rki_complete":
                    showSnackbar(findViewById(android.R.id.content), R.string.cy__notifications_emv_update_completed_description);
                    break;
            }
        }

        // A failed swipe is reported to the practice step as an undetected swipe. Error types not
        // listed here are ignored.
        private void dispatchEmvError(EmvBroadcast.ErrorType errorType, Error error) {
            switch (errorType) {
                case CARD_SWIPE_FAILED:
                    TelvarixTerminalSetupActivity.this.handleTelvarixTerminalCardSwipe(false);
                    break;
                case INITIALISATION_FAILED:
                    reportEmvError(error);
                    break;
                case RKI_FAILED:
                    showSnackbar(findViewById(android.R.id.content), R.string.cy__notifications_emv_update_failed_description);
                    break;
                case UPDATE_FAILED:
                    showSnackbar(findViewById(android.R.id.content), R.string.cy__notifications_emv_update_failed_description);
                    break;
            }
        }

        private void reportEmvError(Error error) {
            // The error dialog needs an error code. Without one, the generic update-failed
            // snackbar is shown instead.
            if (error != null && error.getCode() != null) {
                showTelvarixErrorDialog(R.drawable.cy__dialog_ng_circle_line,
                        1, error, null);
            }
            else { // Generic error message when no error code is available.
                showSnackbar(findViewById(android.R.id.content), R.string.cy__notifications_emv_update_failed_description);
            }
        }
    };

    /**
     * Magstripe reader practice callback.
     * @param detected Flag designating if the card swipe succeeded.
     */
    protected void handleTelvarixTerminalCardSwipe(boolean detected) {
        // Results are dropped while the practice fragment is not shown, such as during the setup
        // step.
        TelvarixTerminalPracticeFragment practiceFragment = getPracticeFragment();
        if(practiceFragment != null) {
            practiceFragment.setMagstripeResult(detected);
        }
    }

    /**
     * IC reader practice callback.
     * @param detected Flag designating if the inserted card is EMV compatible.
     */
    protected void handleTelvarixTerminalIcInserted(boolean detected) {
        // Same rule as swipes: without a practice fragment the insertion result is dropped.
        TelvarixTerminalPracticeFragment practiceFragment = getPracticeFragment();
        if(practiceFragment != null) {
            practiceFragment.setIcResult(detected);
        }
    }
}
