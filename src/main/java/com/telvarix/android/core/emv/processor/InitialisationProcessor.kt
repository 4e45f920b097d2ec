/*
 * Drives a card terminal through a fixed, ordered series of initialisation steps and then hands
 * off to an update. Most steps write one command to the device through the host and move on when
 * the reply arrives. The processor routes each incoming reply to whichever step is current, and
 * each step calls advance to pull the next one from a shared iterator. Steps share state through
 * fields on the outer class: the serial number, the clock date read from the terminal and the
 * settings fetched from the remote, so later steps depend on earlier ones having run. When the
 * steps run out, the device host starts the target update with the fetched settings; a failing
 * reply or missing data instead marks the device as failed and broadcasts an error.
 */
package com.telvarix.android.core.emv.processor

import android.content.Context
import android.content.Intent
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.emv.EmvBroadcast
import com.telvarix.android.core.emv.EmvCommand
import com.telvarix.android.core.emv.EmvResponse
import com.telvarix.android.core.emv.EmvStatus
import com.telvarix.android.core.emv.EmvUpdateType
import com.telvarix.android.core.emv.MiuraMpi
import com.telvarix.android.core.emv.RemoteTerminalSettings
import com.telvarix.android.core.utils.DateCodec
import com.telvarix.android.core.utils.Logger
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Holds the state for one initialisation run; because the step iterator is consumed as it goes, an
 * instance can only walk the steps once.
 */
internal class InitialisationProcessor(

        /**
         * [EmvDeviceHost] for the device we're initialising.
         */
        private val emvDevice: EmvDeviceHost,

        /**
         * Target [EmvUpdateType] to perform after initialisation is complete.
         */
        private val targetUpdateType: EmvUpdateType) : EmvProcessor() {

    /**
     * Serial number of the update target.
     */
    private var serialNumber: String? = null

    /**
     * Settings for the terminal received from the remote.
     */
    private lateinit var remoteTerminalSettings: RemoteTerminalSettings

    /**
     * Original system clock date.
     */
    private lateinit var originalSystemClockDate: String

    /*
     * The steps we perform during initialisation.
     */
    private val steps: Array<EmvStep> = arrayOf(
            EnableNotificationsStep(),
            BatteryCheckStep(),
            RemoveLogStep(),
            SerialNumberStep(),
            SystemClockStep(),
            FetchSettingsStep(),
            SetClockStep(),
            ClockVerifyStep()
    )
    /**
     * Shared cursor over steps; each advance call consumes one entry, so a step that called
     * advance twice for one reply would skip the following step.
     */
    private val stepIterator = steps.iterator()

    /**
     * Current step being processed during the initialisation process.
     */
    private lateinit var currentStep: EmvStep



    /**
     * Marks the device as failed and sends the generic initialisation-failure broadcast with no
     * error detail; used for local problems such as missing response data or a low battery.
     */
    private fun broadcastInitialisationFailure() {
        emvDevice.apply {
            status = EmvStatus.INITIALISATION_FAILED
            broadcastError(EmvBroadcast.ErrorType.INITIALISATION_FAILED)
        }
    }

    private fun handleFailure() {
        broadcastInitialisationFailure()
    }

    /**
     * Used when the remote settings fetch returns a failure, so the broadcast carries that
     * failure's error rather than only the error type.
     */
    private fun handleError(error: Error) {
        broadcastInitialisationError(error)
    }


    private fun advance(context: Context) {
        runNextStep(context)
    }

    /**
     * Executes the next step, or, once all steps have run, starts the target update;
     * remoteTerminalSettings is lateinit, so this relies on FetchSettingsStep having succeeded
     * earlier in the sequence.
     */
    private fun runNextStep(context: Context) {
        if (stepIterator.hasNext()) {
            currentStep = stepIterator.next()
            currentStep.execute(context)
        } else {
            emvDevice.startUpdate(remoteTerminalSettings, targetUpdateType, context)
        }
    }

    /**
     * Sets the initialising status before the first command is written, so observers see it for
     * the whole run.
     */
    override fun start(context: Context) {
        emvDevice.status = EmvStatus.INITIALISING
        runNextStep(context)
    }

    /**
     * Forwards every reply, whatever its status, to the current step; processResponse below
     * filters out non-success replies first.
     */
    override fun handleStepResponse(context: Context, response: EmvResponse) {
        currentStep.handleStepResponse(context, response)
    }

    override fun handleCommand(command: EmvCommand) {
        Logger.warn("Initialisation processor received an external command but does not process these.")
    }

    /**
     * A non-success reply fails the whole initialisation here, so a step's processResponse only
     * ever receives successful replies through this path.
     */
    override fun processResponse(context: Context, response: EmvResponse) {
        if (!response.isSuccess()) {
            Logger.warn("Response received with non-success status '${Integer.toHexString(response.status)}' received.")
            broadcastInitialisationFailure()
        } else {
            currentStep.processResponse(context, response)
        }
    }

    /**
     * Broadcasts an error encountered during initialisation.
     *
     * @param error Error to broadcast.
     */
    private fun broadcastInitialisationError(error: Error) {
        emvDevice.status = EmvStatus.INITIALISATION_FAILED
        // Builds the intent directly, unlike broadcastInitialisationFailure, so the Error can be
        // attached as an extra alongside the error type.
        val intent = Intent("com.telvarix.core.emv.error")
                .putExtra("com.telvarix.core.emv.extra.error_type", EmvBroadcast.ErrorType.INITIALISATION_FAILED)
                .putExtra("com.telvarix.core.emv.extra.error", error)
        emvDevice.broadcast(intent)
    }

    /**
     * Single observer which is called when the remote terminal settings have been received.
     *
     * @param context   [Context] the observed operation is in.
     */
    private inner class SettingsObserver(private val context: Context) : SingleObserver<Result<RemoteTerminalSettings>> {

        override fun onSubscribe(d: Disposable) { /* No default behaviour. */ }

        /**
         * Only a success result stores the settings and advances; otherwise the error carried by
         * the failure is broadcast through handleError.
         */
        override fun onSuccess(result: Result<RemoteTerminalSettings>) {
            if (result !is Result.Success) {
                Logger.error("Error encountered while attempting to retrieve remote terminal settings from back end.")
                handleError((result as Result.Failure).error)
            } else {
                // Stored before advance so that SetClockStep, ClockVerifyStep and the final
                // startUpdate can all read it.
                remoteTerminalSettings = result.data
                Logger.info("Remote reports required BDK index: ${remoteTerminalSettings.bdkIndex}")
                Logger.info("Remote reports required OS version: ${remoteTerminalSettings.minimumOsVersion}")
                Logger.info("Remote reports required MPI version: ${remoteTerminalSettings.minimumMpiVersion}")
                Logger.info("Remote reports required configuration version: ${remoteTerminalSettings.minimumConfigurationVersion}")
                Logger.info("Remote reports required terminal system date: ${remoteTerminalSettings.systemClockDate}")
                Logger.info("Remote reports required terminal system time: ${remoteTerminalSettings.systemClockTime}")
                advance(context)
            }
        }

        override fun onError(e: Throwable) { /* No default behaviour. */ }

    }

    /**
     * Enables notification of card status changes, like whether a chip is inserted.
     *
     * - Next: BatteryCheckStep (advance)
     */
    private inner class EnableNotificationsStep : EmvStep() {

        /**
         * Only the card status command is sent here; progress depends on the reply seen in
         * handleStepResponse.
         */
        override fun execute(context: Context) {
            Logger.info("Enable card status change notifications.")
            emvDevice.writeCommand(MiuraMpi.createCardStatusCommand())
        }

        /**
         * Advances only when the expected tag is inside the template; a reply without it leaves
         * the sequence waiting on this step.
         */
        override fun handleStepResponse(context: Context, response: EmvResponse) {
            response.getFirstTlv(225)?.let { template ->
                if (template.containsTag(72)) {
                    advance(context) // time to move along...
                }
            }
        }
    }

    /**
     * Gets and stores the battery level and status.
     *
     * - Next: RemoveLogStep (advance)
     */
    private inner class BatteryCheckStep : EmvStep() {

        override fun execute(context: Context) {
            Logger.info("Checking battery.")
            emvDevice.writeCommand(MiuraMpi.createBatteryStatusCommand(false))
        }

        /**
         * Both battery values must be present; if either is missing, or the template itself is
         * absent, control falls through to the failure at the end.
         */
        override fun processResponse(context: Context, response: EmvResponse) {
            response.getFirstTlv(225)?.let { template ->
                if (template.containsTag(14656010) && template.containsTag(14656009)) {
                    val batteryLevel = template.getSingleTlv(14656010).intValue
                    val batteryStatus = template.getSingleTlv(14656009).byteValue
                    // The level and status are stored on the device before the low-battery check,
                    // so they are recorded even when initialisation stops.
                    emvDevice.setBatteryStatus(batteryLevel, batteryStatus)
                    Logger.info("Battery level: $batteryLevel, status: ${Integer.toHexString(batteryStatus.toInt())}.")
                    // A status of 0xFF means the battery is too low to continue
                    if (batteryStatus == (-1).toByte()) {
                        Logger.warn("Battery level too low - cannot interact safely with terminal.")
                        handleFailure()
                        return
                    }
                    advance(context)
                    return
                }
            }
            Logger.error("Expected data (battery level and status) not included in response.")
            handleFailure()
        }
    }

    /**
     * Removes the device log.
     *
     * - Next: SerialNumberStep
     */
    private inner class RemoveLogStep : EmvStep() {

        override fun execute(context: Context) {
            Logger.info("Removing system log.")
            emvDevice.writeCommand(MiuraMpi.createRemoveSystemLogCommand())
        }

        /**
         * Advances on any successful reply without inspecting its contents.
         */
        override fun processResponse(context: Context, response: EmvResponse) {
            advance(context)
        }
    }



    /**
     * Device info step which fetches two items:
     *
     * - Serial number;
     * - LEDs.
     *
     * - Next: SystemClockStep
     */
    private inner class SerialNumberStep : EmvStep() {

        private val serialTag = "Serial"
        private val ledTag = "LEDs"
        private val ledColourOrder = "B-A-G-R"

        override fun execute(context: Context) {
            Logger.info("Getting terminal serial number.")
            emvDevice.writeCommand(MiuraMpi.createDeviceInfoCommand())
        }

        override fun processResponse(context: Context, response: EmvResponse) {
            response.getFirstTlv(225)?.let { template ->
                if (template.containsTag(237)) {
                    // Each child item names itself in one tag and carries its value in another;
                    // only the serial and LED items are acted on and any other item is ignored.
                    template.getChildren(237).forEach { item ->
                        when (item.getSingleTlv(57101).string) {
                            serialTag -> {
                                serialNumber = item.getSingleTlv(57215).string
                                emvDevice.setSerialNumber(serialNumber)
                                Logger.info("Serial number: $serialNumber.")
                            }
                            ledTag -> {
                                val leds = item.getSingleTlv(57215).string
                                Logger.info("LEDs: $leds.")
                                // Enabled only if the LED string contains this exact colour order,
                                // so a value containing B-A-G-R enables the device while the same
                                // colours in any other order disable it.
                                emvDevice.setEnabled(leds.contains(ledColourOrder))
                            }
                        }
                    }
                    // The serial is required because FetchSettingsStep sends it to the remote to
                    // select this terminal's settings.
                    if (serialNumber == null) {
                        Logger.error("Could not determine serial number of terminal.")
                        handleFailure()
                        return
                    } else {
                        // Listeners are notified and the update notification shown only once the
                        // serial is known.
                        emvDevice.notifyStateChanged()
                        emvDevice.showUpdateNotification()
                        advance(context)
                        return
                    }
                }
            }
            Logger.error("Expected data (configuration information) not included in response.")
            handleFailure()
        }
    }

    /**
     * Fetches the system clock/date. This is performed as we may want to reset the system clock if the remote provides
     * us with a new system clock.
     *
     * - Next: FetchSettingsStep
     */
    private inner class SystemClockStep : EmvStep() {

        override fun execute(context: Context) {
            Logger.info("Getting terminal system clock.")
            emvDevice.writeCommand(MiuraMpi.createSystemClockCommand())
        }

        override fun processResponse(context: Context, response: EmvResponse) {
            response.getFirstTlv(225)?.let { template ->
                if (template.containsTag(154) && template.containsTag(40737)) {
                    // Date and time tags must both be present; a null from decodeDateTime fails
                    // the run rather than advancing.
                    DateCodec.decodeDateTime(
                            template.getSingleTlv(154).bytes,
                            template.getSingleTlv(40737).bytes
                    )?.let { systemDate ->
                        originalSystemClockDate = SimpleDateFormat("yyMMdd", Locale.US).apply {
                            timeZone = TimeZone.getTimeZone("UTC")
                        }.format(systemDate)
                        Logger.info("System clock date: $originalSystemClockDate.")
                        advance(context)
                    } ?: run {
                        Logger.error("System clock received from terminal could not be processed.")
                        handleFailure()
                    }
                    // Returns after either the success or decode-failure branch, so the
                    // missing-data failure below runs only when the tags are absent.
                    return
                }
            }
            Logger.error("Expected data (system clock) not included in response.")
            handleFailure()
        }

    }

    /**
     * Fetches the settings for the terminal we're initialising from the remote. This will inform things like:
     *
     * - The BDK index which we ought to be using with the terminal;
     * - Target system clock/date;
     * - Target firmware versions.
     */
    private inner class FetchSettingsStep : EmvStep() {

        /**
         * Sends no device command; the sequence continues only when SettingsObserver receives the
         * remote result and calls advance.
         */
        override fun execute(context: Context) {
            Logger.info("Getting remote terminal settings.")
            val uog = CoreApplication.getUserObjectGraph()
            // Without a user object graph the remote cannot be queried, so initialisation fails at
            // this point.
            if (uog == null) {
                handleFailure()
            } else {
                serialNumber?.let { serial ->
                    uog.fetchEmvTerminalSettingsUseCase()
                        .fetchTerminalSettings(emvDevice.manufacturer, emvDevice.model, serial)
                        .subscribe(SettingsObserver(context))
                }
            }
        }

    }

    /**
     * Sets the system clock according to the remote instructions.
     *
     * - Next: ClockVerifyStep
     */
    private inner class SetClockStep : EmvStep() {

        override fun execute(context: Context) {
            // Sends the remote's date and time as received; remoteTerminalSettings is set by this
            // point because FetchSettingsStep runs before this step.
            Logger.info("Setting system clock to ${remoteTerminalSettings.systemClockDate} ${remoteTerminalSettings.systemClockTime}.")
            emvDevice.writeCommand(MiuraMpi.createSetSystemClockCommand(
                remoteTerminalSettings.systemClockDate, remoteTerminalSettings.systemClockTime))
        }

        /**
         * Any successful reply advances; the new clock is checked in the next step by comparing
         * dates, not by reading the clock back.
         */
        override fun processResponse(context: Context, response: EmvResponse) {
            advance(context)
        }
    }

    /**
     * Verifies the date on the clock - hard resets the terminal if the remote date differs from the original system
     * clock date.
     */
    private inner class ClockVerifyStep : EmvStep() {

        override fun execute(context: Context) {
            // Compares the terminal's date from before the clock was set with the remote date; any
            // difference sends a hard reset, while equal dates advance immediately without a
            // command.
            if (originalSystemClockDate != remoteTerminalSettings.systemClockDate) {
                Logger.info("Hard resetting due to change in system clock date.")
                emvDevice.writeCommand(MiuraMpi.createResetCommand(MiuraMpi.ResetDevice.HARD_RESET))
            } else {
                advance(context)
            }
        }

        /**
         * Reached only after the reset command's reply, which moves the run on to the target
         * update.
         */
        override fun processResponse(context: Context, response: EmvResponse) {
            advance(context)
        }

    }

}
