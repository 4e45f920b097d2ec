/*
 * Runs the credit-card practice flow, swapping a practice fragment and a terminal setup fragment
 * in one content container. Terminal callbacks from the parent class and Bluetooth broadcasts from
 * TelvarixBluetoothService go to the practice fragment, which is looked up by tag. Broadcasts are
 * received only between onResumeFragments and onPause. Connect and disconnect display updates are
 * skipped while telvarixTerminalSetupFragment is present, and the state is pulled again with
 * syncEmvReaderState when the practice screen returns. Only the setup fragment is put on the back
 * stack, so leaving setup returns to practice, while back on the practice screen finishes the
 * activity. The transaction warning TextView's visibility tracks which screen is showing.
 */
package com.telvarix.android.core.presentation.practice

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telvarix.android.core.R
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice.DeviceType
import com.telvarix.android.core.event.TerminalTutorialEvent
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupActivity
import com.telvarix.android.core.presentation.coineyterminal.TelvarixTerminalSetupFragment
import com.telvarix.android.core.service.TelvarixBluetoothService
import com.telvarix.android.core.service.TelvarixBluetoothService.ConnectionState

/**
 * Credit card payment practice flow.
 */
class CreditCardPracticeActivity : TelvarixTerminalSetupActivity(), CreditCardPracticeFragment.PracticeListener {

    /**
     * Picks the first screen. An existing setup fragment keeps its title and hides the warning.
     * With no practice fragment, a new one is shown with the warning INVISIBLE until
     * onShowPracticeView makes it VISIBLE. An existing practice fragment gets its title and a
     * visible warning.
     */
    override fun firstScreenTransit() {
        when {
            telvarixTerminalSetupFragment != null -> {
                setTitleForFragment(FRAGMENT_TAG_SETUP)
                findViewById<TextView>(
                        R.id.cy__credit_card_practice_transaction_warning
                )!!.visibility = View.GONE
            }
            findPracticeFragment() == null -> {
                showFragment(createPracticeFragment(), FRAGMENT_TAG_PRACTICE)
                findViewById<TextView>(
                        R.id.cy__credit_card_practice_transaction_warning
                )!!.visibility = View.INVISIBLE
            }
            else -> {
                setTitleForFragment(FRAGMENT_TAG_PRACTICE)
                findViewById<TextView>(
                        R.id.cy__credit_card_practice_transaction_warning
                )!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Terminal callbacks are forwarded to the practice fragment and dropped when it is not
     * present.
     */
    override fun handleTelvarixTerminalIcInserted(isCompatible: Boolean) {
        findPracticeFragment()?.onIcReadResult(isCompatible)
    }

    override fun handleTelvarixTerminalCardSwipe(isGoodSwipe: Boolean) {
        findPracticeFragment()?.onMagstripeSwipeResult(isGoodSwipe)
    }

    /**
     * The animete flag is ignored. The fragment always shows the ready state.
     */
    override fun onReadyForTransaction(animete: Boolean) {
        findPracticeFragment()?.showReadyForTransaction()
    }

    /**
     * Find Emv Reader practice fragment.
     */
    private fun findPracticeFragment(): CreditCardPracticeFragment? =
            supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PRACTICE)
                    as CreditCardPracticeFragment?

    override fun createPracticeFragment(): Fragment =
            CreditCardPracticeFragment()

    /**
     * Handler for receiving Bluetooth state change.
     */
    private val bluetoothServiceReceiver = object : BroadcastReceiver() {
        // The extras are cast without null checks, so every broadcast with these actions must
        // carry them with the expected types.
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.telvarix.core.bluetooth.service_state" -> {
                    val state: TelvarixBluetoothService.ServiceState =
                            intent.getSerializableExtra("service_state") as TelvarixBluetoothService.ServiceState
                    handleServiceState(state)
                }
                "com.telvarix.core.bluetooth.connection" -> {
                    val type: DeviceType =
                            intent.getSerializableExtra("device_type") as DeviceType
                    // Connection changes for device types other than EMV are ignored.
                    if (type == DeviceType.EMV) {
                        val state: ConnectionState =
                                intent.getSerializableExtra("connection_state") as ConnectionState
                        handleConnectionState(state)
                    }
                }
            }
        }

        /**
         * Handle bluetooth service state.
         */
        private fun handleServiceState(state: TelvarixBluetoothService.ServiceState) {
            when (state) {
                TelvarixBluetoothService.ServiceState.SEARCHING -> {
                    // SEARCHING is shown only while no EMV reader is connected and the service is
                    // still searching. This way a late broadcast cannot replace a connected
                    // display.
                    if (!TelvarixBluetoothService.isConnectedTo(DeviceType.EMV) && TelvarixBluetoothService.isSearching()) {
                        onEmvReaderSearching()
                    }
                }
                TelvarixBluetoothService.ServiceState.IDLE -> {
                    // IDLE means the search ended. It counts as "not found" only if no EMV reader
                    // connected.
                    if (!TelvarixBluetoothService.isConnectedTo(DeviceType.EMV)) {
                        onEmvReaderNotFound()
                    }
                }
                else -> {
                }
            }
        }

        /**
         * Handle bluetooth connection state.
         */
        private fun handleConnectionState(state: ConnectionState) {
            when (state) {
                ConnectionState.CONNECTED -> {
                    onEmvReaderConnected()
                }
                ConnectionState.DISCONNECTED -> {
                    // DISCONNECTED is acted on only if the service reports no EMV connection at
                    // the moment of handling.
                    if (!TelvarixBluetoothService.isConnectedTo(DeviceType.EMV)) {
                        if (telvarixTerminalSetupFragment == null) {
                            // The dialog appears only on the practice screen.
                            // onEmvReaderDisconnected still runs, but it does nothing while setup
                            // is shown.
                            showTelvarixInformationDialog(DIALOG_ID_DISCONNECTED,
                                    R.drawable.cy__dialog_terminal_line_disconnected,
                                    getString(R.string.cy__dialog_emv_disconnect_title),
                                    getString(R.string.cy__dialog_emv_disconnect_description))
                        }
                        onEmvReaderDisconnected()
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Sync the Emv Reader connection and preparation state.
     */
    private fun syncEmvReaderState() {
        // Pulls the current state from the service instead of waiting for a broadcast. This covers
        // changes missed while paused and connect/disconnect updates skipped during setup. A
        // connected reader also restores the ready state when the terminal already reports it.
        when {
            TelvarixBluetoothService.isConnectedTo(DeviceType.EMV) -> {
                onEmvReaderConnected()
                val connectedEmvTerminal = TelvarixBluetoothService.getConnectedEmvTerminal()
                if (connectedEmvTerminal != null && connectedEmvTerminal.isReadyForTransaction) {
                    onReadyForTransaction(false)
                }
            }
            TelvarixBluetoothService.isSearching() -> {
                onEmvReaderSearching()
            }
            else -> {
                onEmvReaderDisconnected()
            }
        }
    }

    /**
     * Show when Emv Reader is connected.
     */
    private fun onEmvReaderConnected() {
        // Skipped during setup so the practice fragment is not updated while hidden.
        if (telvarixTerminalSetupFragment == null) {
            findPracticeFragment()?.showTerminalConnected()
        }
    }

    /**
     * Show when Emv Reader is disconnected.
     */
    private fun onEmvReaderDisconnected() {
        if (telvarixTerminalSetupFragment == null) {
            findPracticeFragment()?.showTerminalDisconnected()
            findViewById<TextView>(
                    R.id.cy__credit_card_practice_transaction_warning
            )!!.visibility = View.INVISIBLE
            // Re-enables the up button that onCompletePractice turns off.
            setToolbarActionBarDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Show when Emv Reader is not found.
     */
    private fun onEmvReaderNotFound() {
        findPracticeFragment()?.let {
            // With Bluetooth off, the disconnected state is shown instead of "not found".
            if (!TelvarixBluetoothService.isBluetoothEnabled(this)) {
                it.showTerminalDisconnected()
            } else {
                it.showTerminalNotFound()
            }
        }
    }

    /**
     * Show when searching Emv Reader.
     */
    private fun onEmvReaderSearching() {
        findPracticeFragment()?.showTerminalSearching()
    }

    /**
     * Hook onResume for Bluetooth Service event listener.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()

        // Status broadcast event setting
        val filter = IntentFilter().apply {
            addAction("com.telvarix.core.bluetooth.service_state")
            addAction("com.telvarix.core.bluetooth.connection")
        }
        // Registered on every resume and unregistered in onPause, so the two calls stay paired.
        registerLocalReceiver(bluetoothServiceReceiver, filter)

        // Only the practice screen needs syncing. The setup fragment is left alone.
        if (findPracticeFragment() != null) {
            syncEmvReaderState()
        }
    }

    /**
     * Hook onPause for Bluetooth Service event cleanup.
     */
    override fun onPause() {
        super.onPause()
        unregisterLocalReceiver(bluetoothServiceReceiver)
        // Stops the practice animation while the activity is not in the foreground.
        findPracticeFragment()?.pauseAnimation()
    }

    /**
     * Hook for device pairing onback key press.
     */
    override fun onBackPressed() {
        // Back behaviour depends on which fragment currently fills the container, not on the back
        // stack.
        val fragment: Fragment? = supportFragmentManager.findFragmentById(R.id.cy__content_container)
        val isEmvReaderSetup = fragment is TelvarixTerminalSetupFragment
        when {
            fragment is CreditCardPracticeFragment -> {
                // Detaches the animation listener before finishing. RESULT_OK is set only if the
                // practice was completed.
                fragment.detachAnimationListener()
                if (fragment.isPracticeComplete) {
                    setResult(Activity.RESULT_OK)
                }
                finish()
            }
            isEmvReaderSetup -> {
                // super pops the setup back stack entry and returns to practice. The resync then
                // refreshes what setup suppressed.
                super.onBackPressed()
                syncEmvReaderState()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * Handler for home-button press.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button behaves exactly like back.
        if (android.R.id.home == item.itemId) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Set title.
     */
    override fun setTitleForFragment(tag: String) {
        // Any tag other than the setup tag gets the practice title.
        val title: String = when (tag) {
            FRAGMENT_TAG_SETUP -> getString(R.string.cy__activity_telvarix_terminal_setup_title)
            else -> getString(R.string.cy__activity_credit_card_practice_title)
        }
        setToolbarActionBarTitle(title)
    }

    /**
     * Fragment transition.
     */
    override fun showFragment(fragment: Fragment, tag: String) {
        // Does nothing when hasSavedInstanceState() is true or when a fragment with this tag
        // already exists, so repeated calls do not stack duplicates.
        if (hasSavedInstanceState()) {
            return
        }

        val fragmentManager = supportFragmentManager
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return
        }

        val transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.cy__fade_in, R.anim.cy__fade_out, R.anim.cy__fade_in, R.anim.cy__fade_out)
                .replace(R.id.cy__content_container, fragment, tag)
        // Only setup is added to the back stack, so popping it returns to the practice screen.
        // Practice itself replaces the container without an entry.
        if (FRAGMENT_TAG_SETUP == tag) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
        setTitleForFragment(tag)
        // The setup screen always hides the warning.
        if (FRAGMENT_TAG_SETUP == tag) {
            findViewById<TextView>(
                    R.id.cy__credit_card_practice_transaction_warning
            )!!.visibility = View.GONE
        }
    }

    /**
     * Hook for "Connect terminal" button press.
     */
    override fun onClickConnectTerminal() {
        showFragment(TelvarixTerminalSetupFragment(), FRAGMENT_TAG_SETUP)
    }

    /**
     * Hook for setup successful complete.
     */
    override fun onSetupFinish() {
        // The practice fragment is captured before the pop. popBackStackImmediate removes setup
        // synchronously, so the next step sees the practice screen.
        val practiceFragment: Fragment? = findPracticeFragment()
        supportFragmentManager.popBackStackImmediate()
        when {
            // If setup was opened before any practice fragment existed, a new practice fragment is
            // shown. Otherwise the existing one moves to the ready state.
            practiceFragment == null -> {
                showFragment(createPracticeFragment(), FRAGMENT_TAG_PRACTICE)
            }
            else -> {
                (practiceFragment as CreditCardPracticeFragment).showReadyForTransaction()
                setTitleForFragment(FRAGMENT_TAG_PRACTICE)
            }
        }
        // The tutorial "started practice" event is posted on every completed setup, whichever
        // branch ran.
        mUserEventService.postTerminalTutorial(TerminalTutorialEvent.Type.STARTED_PRACTICE)
    }

    /**
     * Finishing through the button reports RESULT_OK, like back after completion.
     */
    override fun onClickCompletePractice() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Called by the practice fragment, which makes the warning visible.
     */
    override fun onShowPracticeView() {
        findViewById<TextView>(
                R.id.cy__credit_card_practice_transaction_warning
        )!!.visibility = View.VISIBLE
    }

    /**
     * The up button stays off until onEmvReaderDisconnected enables it again.
     */
    override fun onCompletePractice() {
        // To disable back button when animation is complete
        setToolbarActionBarDisplayHomeAsUpEnabled(false)
    }


    /**
     * The tags identify both fragments for findFragmentByTag and setTitleForFragment. The dialog
     * ID marks the disconnect dialog.
     */
    companion object {
        private const val FRAGMENT_TAG_PRACTICE: String = "emv_reader_practice"
        private const val FRAGMENT_TAG_SETUP: String = "emv_reader_setup"

        private const val DIALOG_ID_DISCONNECTED: Int = 1001
    }
}
