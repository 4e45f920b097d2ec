/*
 * Checks whether a terminal update may start, and reports exactly one result through the callback
 * before returning. The checks run in order, and the first failure wins. First the terminal must
 * be present and not disconnected, then the device battery must not be low, and finally the
 * terminal battery must be at least 25 percent.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import android.content.Context
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.utils.BatteryUtils
import javax.inject.Inject

class TerminalUpdateChecker @Inject constructor(
    @ForApplication
    private val context: Context,
    private val terminalMonitor: TelvarixTerminalMonitor,
) {

    interface UpdateCheckCallback {

        fun onCheckPassed()

        fun onCheckFailed(error: TerminalUpdateStatus.Error)

    }

    fun checkForUpdate(callback: UpdateCheckCallback) {

        // Availability means a terminal object exists and its status is anything other than
        // DISCONNECTED.
        val isTerminalAvailable = terminalMonitor.terminal != null && terminalMonitor.terminalStatus != TelvarixTerminalMonitor.TerminalStatus.DISCONNECTED
        if (!isTerminalAvailable) {
            callback.onCheckFailed(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.TERMINAL_DISCONNECT))
        } else if (BatteryUtils.isBatteryLow(context)) {
            callback.onCheckFailed(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.LOW_DEVICE_BATTERY))
        } else if (terminalMonitor.terminal?.getBatteryChargePercentage()!! < 25) {
            callback.onCheckFailed(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.LOW_TERMINAL_BATTERY))
        } else {
            callback.onCheckPassed()
        }

    }

}
