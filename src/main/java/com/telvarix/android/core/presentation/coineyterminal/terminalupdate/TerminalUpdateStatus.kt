package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represent the different update status of the terminal.
 */
sealed class TerminalUpdateStatus : Parcelable {

    /** None Status */
    @Parcelize
    object None : TerminalUpdateStatus()

    /** Download Status */
    sealed class Download : TerminalUpdateStatus() {

        /**
         * Both Download variants carry this, so code that matches on Download can read the
         * progress without knowing which variant it has.
         */
        abstract val progress: Int

        @Parcelize
        data class Success(override val progress: Int) : Download()

        /**
         * Set by the view model whenever the pre-update check fails, whichever error type caused
         * it.
         */
        @Parcelize
        data class CheckBatteryError(override val progress: Int) : Download()

    }

    /** Transfer Status */
    @Parcelize
    data class Transfer(val progress: Int) : TerminalUpdateStatus()

    /** Reboot Status */
    @Parcelize
    object Reboot : TerminalUpdateStatus()

    /** Latest Status */
    @Parcelize
    object Latest : TerminalUpdateStatus()

    /** Error Status */
    @Parcelize
    data class Error(val errorType: ErrorType) : TerminalUpdateStatus()

    /**
     * The view model's when branches send this to their else cases, where it takes no action.
     */
    @Parcelize
    object Completed : TerminalUpdateStatus()

    /** Possible error types */
    enum class ErrorType {
        /**
         * LOW_DEVICE_BATTERY, LOW_TERMINAL_BATTERY and TERMINAL_DISCONNECT come from the checker,
         * and TERMINAL_DISCONNECT also comes from a terminal status change. LOW_DEVICE_STORAGE
         * maps from LOW_DISK_SPACE, and UPDATE_FAILED maps from INITIALISATION_FAILED.
         */
        LOW_DEVICE_BATTERY,
        LOW_DEVICE_STORAGE,
        LOW_TERMINAL_BATTERY,
        TERMINAL_DISCONNECT,
        UPDATE_FAILED
    }

}
