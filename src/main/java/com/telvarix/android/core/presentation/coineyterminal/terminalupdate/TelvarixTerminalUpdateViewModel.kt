/*
 * Drives a terminal OS update screen as a state machine over TerminalUpdateStatus. The status is
 * restored from SavedStateHandle on creation, and every later change goes through setStatus, which
 * both posts it to LiveData and saves it. A click on the update button runs TerminalUpdateChecker
 * for the None or Download states, and an OS update is requested through EmvUtils only when that
 * check passes. After that, progress and error callbacks from TelvarixTerminalMonitor move the
 * status on, filtered by isStepAllowed. Errors and cancellations go out as one-shot Events, apart
 * from the status. Listeners are added in init and removed in onCleared.
 */
package com.telvarix.android.core.presentation.coineyterminal.terminalupdate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.telvarix.android.core.emv.TelvarixTerminalMonitor
import com.telvarix.android.core.emv.EmvUpdateType
import com.telvarix.android.core.presentation.Event
import com.telvarix.android.core.presentation.viewmodel.SavedStateViewModelFactory
import com.telvarix.android.core.utils.EmvUtils
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class TelvarixTerminalUpdateViewModel @AssistedInject constructor(
    private val terminalMonitor: TelvarixTerminalMonitor,
    private val updateChecker: TerminalUpdateChecker,
    @Assisted private val savedStateHandle: SavedStateHandle
) : ViewModel(),
    TelvarixTerminalMonitor.StatusListener,
    TelvarixTerminalMonitor.UpdateListener {

    // *********************************
    // region Members
    // *********************************

    private val mutableStatus: MutableLiveData<TerminalUpdateStatus> = MutableLiveData()
    /**
     * Read-only view of the status. Apart from the restore in init, it only changes through
     * setStatus.
     */
    val status: LiveData<TerminalUpdateStatus> = mutableStatus

    /**
     * Each error is wrapped in an Event so it is handled once. Errors are not saved to
     * SavedStateHandle, so they do not come back after the ViewModel is recreated.
     */
    private val mutableError: MutableLiveData<Event<TerminalUpdateStatus.Error>> = MutableLiveData()
    val error: LiveData<Event<TerminalUpdateStatus.Error>> = mutableError

    /**
     * Fired only by cancelUpdate.
     */
    private val mutableCancel: MutableLiveData<Event<Unit>> = MutableLiveData()
    val cancel: LiveData<Event<Unit>> = mutableCancel

    // endregion

    // *********************************
    // region Constructor
    // *********************************

    init {

        // Lets a recreated ViewModel resume at the saved step, for example Transfer(40). With
        // nothing saved, it starts at None.
        val savedStatus = savedStateHandle.get<TerminalUpdateStatus>(SAVED_STATE_KEY_TERMINAL_UPDATE) ?: TerminalUpdateStatus.None
        // Assigned through value rather than postValue, so status.value is already set before the
        // listeners below can fire.
        mutableStatus.value = savedStatus

        // From here on the monitor can call back into this instance. The matching removals are in
        // onCleared.
        terminalMonitor.addStatusListener(this)
        terminalMonitor.addUpdateListener(this)

    }

    // endregion

    // *********************************
    // region Functions
    // *********************************

    fun resetStatus() {
        setStatus(TerminalUpdateStatus.None)
    }

    /**
     * Clicking again re-applies the current step. For example, a saved Transfer(40) is shown again
     * as Transfer(0), and a Download of either kind runs the check again. Error, Completed and a
     * null value do nothing.
     */
    fun onUpdateClicked() {
        when (status.value) {
            is TerminalUpdateStatus.None -> startDownload(0)
            is TerminalUpdateStatus.Download -> startDownload(0)
            is TerminalUpdateStatus.Transfer -> setTransfer(0)
            is TerminalUpdateStatus.Reboot -> setReboot()
            is TerminalUpdateStatus.Latest -> setLatest()
            else -> { }
        }
    }

    /**
     * After the reset to None, isStepAllowed rejects every step, so progress callbacks that arrive
     * late for the cancelled update are ignored.
     */
    fun cancelUpdate() {
        EmvUtils.requestTerminalUpdateCancel()
        mutableCancel.value = Event(Unit)
        setStatus(TerminalUpdateStatus.None)
    }

    override fun onCleared() {
        super.onCleared()
        terminalMonitor.removeUpdateListener(this)
        terminalMonitor.removeStatusListener(this)
    }

    override fun onAvailabilityChanged(status: TelvarixTerminalMonitor.AvailabilityStatus) {
        // Nothing to do here
    }

    override fun onTerminalStatusChanged(status: TelvarixTerminalMonitor.TerminalStatus) {

        val currentUpdateStatus = this.status.value

        // A disconnect or failed initialisation that happens during Reboot or Latest raises no
        // error.
        if (currentUpdateStatus is TerminalUpdateStatus.Reboot ||
            currentUpdateStatus is TerminalUpdateStatus.Latest) return

        // Only these two terminal statuses are reported. The update status itself is left
        // unchanged.
        if (status == TelvarixTerminalMonitor.TerminalStatus.DISCONNECTED) {
            // postValue works from whichever thread the monitor calls back on.
            mutableError.postValue(Event(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.TERMINAL_DISCONNECT)))
        } else if (status == TelvarixTerminalMonitor.TerminalStatus.INITIALISATION_FAILED) {
            mutableError.postValue(Event(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.UPDATE_FAILED)))
        }

    }

    override fun onUpdateProgress(type: TelvarixTerminalMonitor.TerminalUpdateType, step: TelvarixTerminalMonitor.TerminalUpdateStep, progress: Int) {

        // Drops callbacks that would move the status backwards, or that belong to a different
        // update flow.
        if (!isStepAllowed(type, step)) return

        when (step) {
            // Only updates the shown progress; the update check and request already ran when the
            // download was started.
            TelvarixTerminalMonitor.TerminalUpdateStep.DOWNLOAD -> setStatus(TerminalUpdateStatus.Download.Success(progress))
            // Transfer progress replaces any Download status. isStepAllowed permits this only from
            // Download or Transfer.
            TelvarixTerminalMonitor.TerminalUpdateStep.TRANSFER -> setTransfer(progress)
            TelvarixTerminalMonitor.TerminalUpdateStep.REBOOT -> setReboot()
            TelvarixTerminalMonitor.TerminalUpdateStep.LATEST -> setLatest()
            else -> { }
        }

    }

    /**
     * Only LOW_DISK_SPACE is passed on to the user, as LOW_DEVICE_STORAGE. Other error types are
     * dropped.
     */
    override fun onUpdateError(type: TelvarixTerminalMonitor.TerminalUpdateType, step: TelvarixTerminalMonitor.TerminalUpdateStep, errorType: TelvarixTerminalMonitor.TerminalErrorType) {

        if (!isStepAllowed(type, step)) return

        when (errorType) {
            TelvarixTerminalMonitor.TerminalErrorType.LOW_DISK_SPACE -> mutableError.postValue(Event(TerminalUpdateStatus.Error(TerminalUpdateStatus.ErrorType.LOW_DEVICE_STORAGE)))
            else -> { }
        }

    }

    // endregion

    // *********************************
    // region Private Functions
    // *********************************

    private fun startDownload(progress: Int) {
        // The callback may run before this call returns, since the shown checker calls it
        // synchronously. onUpdateClicked always passes a progress of 0.
        updateChecker.checkForUpdate(object : TerminalUpdateChecker.UpdateCheckCallback {
            override fun onCheckPassed() {
                // The Download status is set before the update request goes out.
                setStatus(TerminalUpdateStatus.Download.Success(progress))
                EmvUtils.requestTerminalUpdate(EmvUpdateType.OS)
            }

            override fun onCheckFailed(error: TerminalUpdateStatus.Error) {
                // The status stays within Download whatever the error type, even
                // TERMINAL_DISCONNECT, so the next click runs the check again.
                setStatus(TerminalUpdateStatus.Download.CheckBatteryError(progress))
                mutableError.postValue(Event(error))
            }
        })
    }

    private fun setTransfer(progress: Int) {
        setStatus(TerminalUpdateStatus.Transfer(progress))
    }

    private fun setReboot() {
        setStatus(TerminalUpdateStatus.Reboot)
    }

    private fun setLatest() {
        setStatus(TerminalUpdateStatus.Latest)
    }

    /**
     * For OS updates a step is allowed only if it is the current phase or the next one. For
     * example, from Transfer(50) a REBOOT step is allowed but a DOWNLOAD step is not. For any
     * other update type, only LATEST is accepted, and only while in Reboot. None, Error and
     * Completed reject every step.
     */
    private fun isStepAllowed(type: TelvarixTerminalMonitor.TerminalUpdateType, step: TelvarixTerminalMonitor.TerminalUpdateStep): Boolean {

        if (type != TelvarixTerminalMonitor.TerminalUpdateType.OS) {
            return status.value is TerminalUpdateStatus.Reboot && step == TelvarixTerminalMonitor.TerminalUpdateStep.LATEST
        }

        val currentUpdateStatus = status.value
        return when (currentUpdateStatus) {
            is TerminalUpdateStatus.Download -> step == TelvarixTerminalMonitor.TerminalUpdateStep.DOWNLOAD || step == TelvarixTerminalMonitor.TerminalUpdateStep.TRANSFER
            is TerminalUpdateStatus.Transfer -> step == TelvarixTerminalMonitor.TerminalUpdateStep.TRANSFER || step == TelvarixTerminalMonitor.TerminalUpdateStep.REBOOT
            is TerminalUpdateStatus.Reboot -> step == TelvarixTerminalMonitor.TerminalUpdateStep.REBOOT || step == TelvarixTerminalMonitor.TerminalUpdateStep.LATEST
            is TerminalUpdateStatus.Latest -> step == TelvarixTerminalMonitor.TerminalUpdateStep.LATEST
            else -> false
        }

    }

    /**
     * Saving to SavedStateHandle here is what lets init restore this value. It is used for every
     * status change after construction.
     */
    private fun setStatus(status: TerminalUpdateStatus) {
        mutableStatus.postValue(status)
        savedStateHandle[SAVED_STATE_KEY_TERMINAL_UPDATE] = status
    }

    // endregion

    // *********************************
    // region Assisted Inject Factory
    // *********************************

    @AssistedFactory
    interface Factory : SavedStateViewModelFactory<TelvarixTerminalUpdateViewModel> {
        /**
         * Dagger supplies the monitor and checker, and the caller passes in the SavedStateHandle.
         */
        override fun create(savedStateHandle: SavedStateHandle): TelvarixTerminalUpdateViewModel
    }

    // endregion

    // *********************************
    // region Constants
    // *********************************

    companion object {
        private const val SAVED_STATE_KEY_TERMINAL_UPDATE = "update"
    }

    // endregion

}
