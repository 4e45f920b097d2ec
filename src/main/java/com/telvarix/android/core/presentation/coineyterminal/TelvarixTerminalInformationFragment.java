/*
 * Displays the state of the card terminal held by the shared TelvarixTerminalMonitor: connection
 * status, battery, name, serial number, firmware and whether an update is available. While the
 * fragment is resumed it is registered as the monitor's status and battery listener. Those
 * callbacks post their UI work to the main thread and check that the view still exists. Views are
 * bound with ButterKnife in onCreateView and cleared in onDestroyView. The connect button is
 * forwarded to the hosting activity through TerminalInformationListener, and the firmware row
 * opens the update screen only when the monitor reports an update.
 */
package com.telvarix.android.core.presentation.coineyterminal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.emv.TelvarixTerminalMonitor;
import com.telvarix.android.core.emv.Terminal;
import com.telvarix.android.core.presentation.coineyterminal.terminalupdate.TelvarixTerminalUpdateActivity;
import com.telvarix.android.core.utils.EmvUtils;
import com.telvarix.android.core.utils.StringUtils;
import com.telvarix.android.core.utils.ThreadUtils;

/**
 * This class displays the available TelvarixTerminal Information and Status
 */
public final class TelvarixTerminalInformationFragment extends Fragment
    implements TelvarixTerminalMonitor.StatusListener,
    TelvarixTerminalMonitor.BatteryListener {

    /**
     * These fields are filled by the generated binding in onCreateView and set to null on unbind,
     * so they are usable only while the fragment has a view.
     */
    @BindView(R2.id.cy__terminal_battery_status) TextView mBatteryStatus;
    @BindView(R2.id.cy__connect_to_terminal) Button mConnectButton;
    @BindView(R2.id.connection_progress_bar) ProgressBar mConnectionProgressBar;
    @BindView(R2.id.cy__terminal_firmware_version) TextView mFirmwareVersion;
    @BindView(R2.id.cy__terminal_serial_number) TextView mSerialNumber;
    @BindView(R2.id.cy__terminal_status) TextView mStatus;
    @BindView(R2.id.cy__terminal_name) TextView mTerminalName;
    @BindView(R2.id.cy__terminal_update_badge) ImageView mTerminalUpdateBadge;
    @BindView(R2.id.cy__terminal_update_arrow) ImageView mTerminalUpdateArrow;

    /**
     * The listener used to communicate with the hosting activity
     */
    private TerminalInformationListener listener;

    /**
     * The bound butterknife view to unbind
     */
    private Unbinder unbinder;

    /**
     * The {@link TelvarixTerminalMonitor} instance used to observe the terminal
     */
    private TelvarixTerminalMonitor terminalMonitor;
    // ====================================================================
    //                          Inherited methods
    // ====================================================================

    @OnClick(R2.id.cy__connect_to_terminal)
    void connectToTerminal() {
        // The listener is set in onAttach, which throws if the host does not implement the
        // interface, so it is non-null here.
        listener.onConnectToTerminalClicked();
    }

    @OnClick(R2.id.cy__terminal_firmware_version_row)
    void navigateTerminalUpdate() {
        // Tapping the firmware row does nothing when no update exists, which matches the hidden
        // arrow and badge drawn by updateTerminalUpdateIndicator.
        if(terminalMonitor.isUpdateAvailable()) {
            Activity activity = getActivity();
            // getActivity returns null once the fragment is detached, so the launch is skipped in
            // that case.
            if(activity != null) {
                activity.startActivity(TelvarixTerminalUpdateActivity.createIntent(activity));
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a host that lacks the interface fail at attach time with a
            // message naming the interface, instead of failing later on a click.
            listener = (TerminalInformationListener) context;
        }
        catch (ClassCastException exception) {
            throw new ClassCastException(
                context.toString()
                    + " must implement "
                    + TerminalInformationListener.class.getSimpleName()
                    + ".");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolve dependencies
        terminalMonitor = CoreApplication.getBaseObjectGraph().telvarixTerminalMonitor();

        // The user graph can be null, in which case injection is skipped. The monitor was already
        // taken from the base graph just above, so it is available either way.
        CoreUserComponent userObjectGraph = CoreApplication.getUserObjectGraph();
        if (userObjectGraph != null) {
            userObjectGraph.coreUserUiComponentBuilder()
                .build()
                .inject(this);
        }
    }

    @Override
    public View onCreateView(
        final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.cy__fragment_terminal_information, container, false);
        // The unbinder is kept so that onDestroyView can clear the view fields set by the binding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the view fields are null. Callbacks that arrive later are safe only because
        // updateStatus and onBatteryChanged check getView first.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This mirrors the registration in onResume, so monitor callbacks reach this fragment only
        // while it is resumed.
        terminalMonitor.removeStatusListener(this);
        terminalMonitor.removeBatteryListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update UI
        updateStatus(terminalMonitor.getTerminalStatus(), terminalMonitor.getTerminal());
        // The current state is drawn once from the monitor, then the fragment subscribes for later
        // changes.
        terminalMonitor.addStatusListener(this);
        terminalMonitor.addBatteryListener(this);
        // This requests a fresh battery reading; the result comes back through onBatteryChanged,
        // which was registered just above.
        EmvUtils.refreshBatteryStatus();
    }

    @Override
    public void onTerminalStatusChanged(final TelvarixTerminalMonitor.TerminalStatus status) {
        // The status is applied on the main thread, and the terminal is read again when the
        // runnable runs rather than when the callback fires.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                updateStatus(status, terminalMonitor.getTerminal());
            }
        });
    }

    @Override
    public void onBatteryChanged(final int percentage) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The view may have been destroyed between posting and running, and
                // setBatteryStatus writes to a bound field.
                if (getView() != null) {
                    setBatteryStatus(percentage);
                }
            }
        });
    }

    /**
     * Availability changes are not shown on this screen.
     */
    @Override
    public void onAvailabilityChanged(final TelvarixTerminalMonitor.AvailabilityStatus status) {
        // Nothing to do
    }

    // ====================================================================
    //                          Private methods
    // ====================================================================

    /**
     * Update the Terminal Information Fragment accordingly to the terminal status
     *
     * @param terminalStatus the terminal status of the connected terminal
     * @param terminal the connected terminal
     */
    private void updateStatus(final TelvarixTerminalMonitor.TerminalStatus terminalStatus, final Terminal terminal) {
        // Returns early when the fragment is detached or its view is gone, so that runnables
        // posted before onDestroyView never touch the nulled fields.
        final Context context = getContext();
        final View view = getView();
        if (context == null || view == null) {
            return;
        }

        // Mapping: INITIALISING shows connecting; ONLINE and ONLINE_UPDATE_EXISTS show the
        // connected details. INITIALISATION_FAILED and every other status show disconnected.
        switch (terminalStatus) {
            // A failed initialisation is shown as disconnected so the user can retry.
            case INITIALISATION_FAILED:
                showDisconnected();
                break;

            case INITIALISING:
                showConnecting();
                break;

            case ONLINE:
            case ONLINE_UPDATE_EXISTS:
                // With a null terminal in an online status, nothing is redrawn and the screen
                // keeps its previous state.
                if(terminal != null) {
                    showConnected(terminal);
                }
                break;

            default:
                showDisconnected();
                break;
        }
    }

    /**
     * Shows the disconnected state
     */
    private void showDisconnected() {
        mStatus.setText(R.string.cy__terminal_status_disconnected);
        mConnectButton.setVisibility(View.VISIBLE);
        mConnectionProgressBar.setVisibility(View.GONE);

        // -1 is the sentinel for unknown battery and makes setBatteryStatus show the placeholder.
        setBatteryStatus(-1);

        // The same placeholder character is used for every field whose value is unknown.
        mTerminalName.setText("\u30fc");
        mSerialNumber.setText("\u30fc");
        mFirmwareVersion.setText("\u30fc");
        updateTerminalUpdateIndicator();
    }

    /**
     * Set the terminal battery status
     */
    private void setBatteryStatus(final int percentage) {
        // Any value other than -1 is formatted as-is; for example, 75 is passed as the argument to
        // cy__terminal_battery_status.
        if(percentage != -1) {
            mBatteryStatus.setText(getString(R.string.cy__terminal_battery_status, percentage));
        }
        else {
            mBatteryStatus.setText("\u30fc");
        }
    }

    /**
     * Configure {@link #mTerminalUpdateArrow} & {@link #mTerminalUpdateBadge} visibility
     */
    private void updateTerminalUpdateIndicator() {
        // The indicator depends only on the monitor, not on the status being drawn, so it can
        // appear even in the disconnected state.
        if(terminalMonitor.isUpdateAvailable()) {
            mTerminalUpdateArrow.setVisibility(View.VISIBLE);
            mTerminalUpdateBadge.setVisibility(View.VISIBLE);
        }
        else {
            mTerminalUpdateArrow.setVisibility(View.GONE);
            mTerminalUpdateBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the connecting state
     */
    private void showConnecting() {
        mStatus.setText(R.string.cy__terminal_status_connecting);
        mConnectButton.setVisibility(View.GONE);
        mConnectionProgressBar.setVisibility(View.VISIBLE);

        setBatteryStatus(-1);

        mTerminalName.setText("\u30fc");
        mSerialNumber.setText("\u30fc");
        mFirmwareVersion.setText("\u30fc");

        updateTerminalUpdateIndicator();
    }

    /**
     * Shows the connected state with the terminal details
     */
    private void showConnected(final Terminal terminal) {
        mStatus.setText(R.string.cy__terminal_status_connected);
        mConnectButton.setVisibility(View.GONE);
        mConnectionProgressBar.setVisibility(View.GONE);

        // The battery value comes from the terminal snapshot; later changes arrive through
        // onBatteryChanged.
        setBatteryStatus(terminal.getBatteryChargePercentage());
        mTerminalName.setText(StringUtils.emptyToDash(terminal.getTerminalName()));
        mSerialNumber.setText(StringUtils.emptyToDash(terminal.getSerialNumber()));

        final String os = terminal.getTerminalOsVersion();
        final String mpi = terminal.getTerminalMpiVersion();
        final String tc = terminal.getShortTerminalConfigurationVersion();
        // The firmware text is set only when all three versions are non-null. Otherwise the row
        // keeps whatever text it had, such as the placeholder from an earlier disconnected or
        // connecting state.
        if(os != null && mpi != null && tc != null) {
            mFirmwareVersion.setText(getString(R.string.cy__terminal_firmware, os, mpi, tc));
        }

        updateTerminalUpdateIndicator();
    }

    // ====================================================================
    //                    Listener used by the hosting activity
    // ====================================================================

    /**
     * Listener used by the activity hosting this {@link Fragment}
     */
    public interface TerminalInformationListener {

        /**
         * Called when the Connect To Terminal button is clicked
         */
        void onConnectToTerminalClicked();
    }
}
