/*
 * Shows the current terminal's information screen and acts as the host that the information
 * fragment reports connect clicks to. When the connect button is clicked and no EMV device is
 * connected, it starts the setup activity. It passes along the practice flag it was launched with.
 * The toolbar's up button simply finishes this activity.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.telvarix.android.core.R;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.presentation.BaseActivity;
import com.telvarix.android.core.service.TelvarixBluetoothService;

/**
 * This class displays the available TelvarixTerminal Information and Status
 */
public final class TelvarixTerminalInformationActivity
    extends BaseActivity
    implements TelvarixTerminalInformationFragment.TerminalInformationListener {

    // ====================================================================
    //                              Constants
    // ====================================================================

    private static final String EXTRA_START_PRACTICE_ON_PAIRING_COMPLETE = "start_practice_on_pairing_complete";

    // ====================================================================
    //                      Public Static creator
    // ====================================================================

    /**
     * Creates the {@link Intent} to start this activity providing necessary information
     *
     * @param context the {@link Context} instance used by the caller
     * @param startPracticeOnPairingComplete whether the practice starts once pairing is complete
     * @return the {@link Intent} instance
     */
    public static Intent createIntent(final Context context, final boolean startPracticeOnPairingComplete) {
        // The flag travels as a boolean extra and is read back only in onConnectToTerminalClicked,
        // when the setup activity is launched.
        return new Intent(context, TelvarixTerminalInformationActivity.class)
            .putExtra(EXTRA_START_PRACTICE_ON_PAIRING_COMPLETE, startPracticeOnPairingComplete);
    }

    // ====================================================================
    //                          Inherited methods
    // ====================================================================

    @Override
    protected int getToolBarId() {
        return R.id.cy__toolbar;
    }

    @Override
    public void onConnectToTerminalClicked() {
        // If an EMV terminal is already connected, the click is ignored and nothing is started.
        if(!TelvarixBluetoothService.isConnectedTo(TelvarixBluetoothDevice.DeviceType.EMV)) {
            // Defaults to true when the extra is missing, so an intent not built by createIntent
            // still starts practice after pairing.
            final boolean startPractice = getIntent().getBooleanExtra(EXTRA_START_PRACTICE_ON_PAIRING_COMPLETE, true);
            final Intent setupIntent = TelvarixTerminalSetupActivity.createIntent(this, startPractice);
            startActivity(setupIntent);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cy__activity_terminal_information);

        setToolbarActionBarDisplayHomeAsUpEnabled(true);
        setToolbarActionBarTitle(getString(R.string.cy__terminal_information_title));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up navigation closes this screen instead of navigating to a declared parent; every other
        // menu item is left to the base class.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
