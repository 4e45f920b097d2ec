package com.telvarix.android.core.emv.processor

import android.content.Context
import com.telvarix.android.core.emv.EmvCommand
import com.telvarix.android.core.emv.EmvResponse
import com.telvarix.android.core.utils.Logger

/**
 * One phase of a terminal's life (initialisation, update, key injection, transactions). EmvDevice
 * hands every command and response to the current processor; the defaults route them to the
 * handle and process hooks the phases override.
 */
abstract class EmvProcessor {

    /**
     * True for the transaction phase, which enters transaction mode as soon as it starts.
     */
    open fun isAutoStart(): Boolean = false

    fun canProcessTransactions(): Boolean = isAutoStart()

    open fun start(context: Context) {
        if (isAutoStart()) {
            startTransactionMode(context)
        }
    }

    /**
     * Called when the update is cancelled; only a running update has anything to stop.
     */
    fun restart(context: Context) {
        cancel(context)
    }

    open fun cancel(context: Context) {}

    open fun startTransactionMode(context: Context) {}

    open fun onCommand(command: EmvCommand) {
        handleCommand(command)
    }

    open fun handleCommand(command: EmvCommand) {
        sendCommand(command)
    }

    open fun sendCommand(command: EmvCommand) {
        Logger.warn("Command dropped: the terminal is not in transaction mode.")
    }

    /**
     * A solicited response: the answer to the last command written.
     */
    open fun onResponse(context: Context, response: EmvResponse) {
        processResponse(context, response)
    }

    open fun processResponse(context: Context, response: EmvResponse) {}

    /**
     * A notification the terminal sent on its own (card status, battery, terminal status).
     */
    fun onUnsolicitedResponse(context: Context, response: EmvResponse) {
        handleStepResponse(context, response)
    }

    open fun handleStepResponse(context: Context, response: EmvResponse) {}

    open fun handleLowBattery() {}

    open fun onApplicationSelectionRequired() {}

    open fun onPinEntryBegin() {}

    open fun onPinEntryLastAttempt() {}

    open fun onPinEntryOk() {}

    open fun onPinEntryIncorrect() {}

    open fun onPinEntryError() {}

    open fun onPinEntryComplete() {}

    open fun onTerminalShutdown() {}

    open fun onTerminalReady() {}

    open fun onTerminalBusy() {}

    open fun onTerminalError() {}
}
