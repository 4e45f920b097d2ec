/*
 * Runs remote key injection on a payment terminal as a fixed sequence of steps, each sending one
 * device command and reacting to the reply. onResponse routes every device reply to the current
 * step, whose handler sends another command, advances with runNextStep, or reports failure; one
 * shared iterator runs each step at most once and in list order. The status step stores a status
 * byte in p2peStatus that the init step also tests. The read step fills fileTransferMap with four
 * terminal files, the generation step sends them to a back end whose reply RkiDownloadObserver
 * turns into fileTransfers, and the write step streams those to the terminal before a final import
 * command. When the steps run out, a completion broadcast is sent and control passes to a
 * configuration update on the device host.
 */
package com.telvarix.android.core.emv.processor

import android.content.Context
import android.content.Intent
import android.util.Base64
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.emv.EmvBroadcast
import com.telvarix.android.core.emv.EmvCommand
import com.telvarix.android.core.emv.EmvResponse
import com.telvarix.android.core.emv.EmvStatus
import com.telvarix.android.core.emv.FileBuffer
import com.telvarix.android.core.emv.Md5ChecksumStream
import com.telvarix.android.core.emv.MiuraMpi
import com.telvarix.android.core.emv.RemoteTerminalSettings
import com.telvarix.android.core.utils.Logger
import com.google.gson.JsonObject
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.security.NoSuchAlgorithmException
import kotlin.experimental.and

/**
 * serialNumber, manufacturer, model and remoteTerminalSettings.bdkIndex are forwarded to the
 * back-end RKI request; serialNumber also identifies the device in posted events.
 */
internal class RkiProcessor(
        private val emvDevice: EmvDeviceHost,
        private val serialNumber: String,
        private val remoteTerminalSettings: RemoteTerminalSettings,
        private val manufacturer: String,
        private val model: String
) : EmvProcessor() {

    /**
     * Starts at 0, so no status bit counts as set until the status check step stores the
     * terminal's reply.
     */
    private var p2peStatus: Byte = 0

    /**
     * The order is required: the init step reads p2peStatus from the check step, generation needs
     * the files read before it, and the write step needs fileTransfers filled by the generation
     * step's observer.
     */
    private val steps = listOf(
            P2peStatusCheckStep(),
            P2peInitStep(),
            P2peFileReadStep(),
            RemoteP2peGenerationStep(),
            P2peFileWriteStep(),
            P2peImportStep()
    )

    /**
     * Created once with the processor, so steps cannot be restarted; a second call to start would
     * continue from wherever the iterator stopped.
     */
    private val stepIterator = steps.iterator()
    /**
     * Assigned only in advanceStep; a response arriving before start would throw because the
     * property is still uninitialised.
     */
    private lateinit var currentStep: EmvStep

    /**
     * Keyed by terminal file name; filled by the read step and read back by the generation step.
     */
    private val fileTransferMap = HashMap<String, FileBuffer>()
    /**
     * Filled by RkiDownloadObserver in JSON entry order and consumed in that order by the write
     * step.
     */
    private val fileTransfers = ArrayList<Md5ChecksumStream>()

    override fun start(context: Context) {
        advanceStep(context)
    }

    override fun onCommand(command: EmvCommand) {
        Logger.warn("Initialisation processor received an external command but does not process these.")
    }

    override fun onResponse(context: Context, response: EmvResponse) {
        // Handled before the isSuccess test, so this status always advances to the next step
        // instead of reaching the failure branch.
        if (response.status == 0x6A88) {
            Logger.info("Finished reading file.")
            runNextStep(context)
            return
        }

        // Any other non-success reply fails the whole RKI run, and the current step's handler
        // never sees it.
        if (!response.isSuccess) {
            Logger.warn("Response received with non-success status '" +
                    "${Integer.toHexString(response.status)}' received.")
            notifyRkiFailed()
            return
        }

        currentStep.handleStepResponse(context, response)
    }

    /**
     * The else branch is reached only after the import step's reply advances past the last step.
     */
    private fun advanceStep(context: Context) {
        if (stepIterator.hasNext()) {
            currentStep = stepIterator.next()
            currentStep.execute(context)
        } else {
            emvDevice.broadcast(Intent("com.telvarix.core.emv.rki_complete"))
            returnToCaller(context)
        }
    }

    private fun runNextStep(context: Context) {
        advanceStep(context)
    }

    /**
     * Skips all remaining steps and sends no completion broadcast.
     */
    private fun completeInitialisation(context: Context) {
        returnToCaller(context)
    }

    private fun returnToCaller(context: Context) {
        emvDevice.startConfigurationUpdate(context)
    }

    private fun reportFailure() {
        notifyRkiFailed()
    }

    private fun notifyRkiRequired() {
        emvDevice.setStatus(EmvStatus.PERFORMING_RKI)
        emvDevice.broadcast(Intent("com.telvarix.core.emv.rki_required"))
        emvDevice.postDeviceEvent(serialNumber, R.string.cy__notifications_emv_update_required_description)
    }

    private fun notifyRkiFailed() {
        emvDevice.setStatus(EmvStatus.RKI_FAILED)
        emvDevice.broadcastError(EmvBroadcast.ErrorType.RKI_FAILED)
        emvDevice.postDeviceEvent(serialNumber, R.string.cy__notifications_emv_update_failed_description)
    }

    private inner class P2peStatusCheckStep : EmvStep() {

        // P2PE status bit that is set once RKI has been performed.
        private val mask = 0x04.toByte()

        /**
         * For example, status 0x05 gives 0x05 and 0x04 = 0x04, so RKI counts as done; status 0x01
         * gives 0x00, so it does not.
         */
        private fun isAlreadyPerformed() =
                (p2peStatus and mask) == mask

        override fun execute(context: Context) {
            Logger.info("Checking P2PE status.")
            emvDevice.writeCommand(MiuraMpi.createP2PEStatusCommand())
        }

        override fun handleStepResponse(context: Context, response: EmvResponse) {
            // The reply must carry the E1 template; if the DFAE01 status entry is absent the run
            // fails before p2peStatus changes.
            val templateTlv = response.getFirstTlv(0xE1)
            if (!templateTlv.containsTag(0xDFAE01)) {
                Logger.error("Expected data (P2PE status) not included in response.")
                reportFailure()
                return
            }

            val statusData = templateTlv.getSingleTlv(0xDFAE01)
            p2peStatus = statusData.byteValue

            Logger.info("P2PE status: $p2peStatus.")

            // When already performed, the run leaves the step sequence here and goes straight to
            // the configuration update.
            if (isAlreadyPerformed()) {
                Logger.info("RKI already successfully performed.")
                completeInitialisation(context)
            } else {
                Logger.info("RKI required.")
                notifyRkiRequired()
                runNextStep(context)
            }
        }
    }

    private inner class P2peInitStep : EmvStep() {

        // P2PE status bit that is set once the files are initialised.
        private val mask = 0x01.toByte()

        /**
         * For example, status 0x03 gives 0x03 and 0x01 = 0x01, so the init command is not sent.
         */
        private fun isAlreadyPerformed() =
                (p2peStatus and mask) == mask

        override fun execute(context: Context) {
            // The skip path advances at once without sending any device command.
            if (isAlreadyPerformed()) {
                Logger.info("File initialised for RKI process.")
                runNextStep(context)
            } else {
                Logger.info("Initialising P2PE files.")
                emvDevice.writeCommand(MiuraMpi.createP2PEInitializeCommand())
            }
        }

        /**
         * Any reply that reached this handler counts as done; its content is not inspected.
         */
        override fun handleStepResponse(context: Context, response: EmvResponse) {
            runNextStep(context)
        }
    }

    private inner class P2peFileReadStep : EmvStep() {

        /**
         * The read order follows HashMap iteration over fileTransferMap, not the order of this
         * list.
         */
        private val fileNames = listOf(
                Files.CHALLENGE_FILE,
                Files.PROD_SIGNED_CHECKVALUE_FILE,
                Files.TERMINAL_CERTIFICATE_FILE,
                Files.TEMP_LOAD_PUBLIC_KEY_FILE
        )

        private lateinit var fileTransfersIterator: Iterator<FileBuffer>
        private lateinit var currentFileTransfer: FileBuffer

        public override fun execute(context: Context) {
            Logger.info("Reading P2PE files from terminal.")

            // Each run replaces the map entries with fresh, empty buffers.
            fileNames.forEach {
                fileTransferMap[it] = FileBuffer(it)
            }

            fileTransfersIterator = fileTransferMap.values.iterator()
            // Calling next without hasNext holds because the map has just been given four entries.
            currentFileTransfer = fileTransfersIterator.next()

            Logger.info("Reading file ${currentFileTransfer.fileName} from terminal.")
            emvDevice.writeCommand(MiuraMpi.createSelectFileCommand(
                    currentFileTransfer.fileName, MiuraMpi.SelectFile.APPEND))
        }

        /**
         * Each file takes two phases: until its expected size is known, the reply to the select
         * command must carry a 6F template with the size; after that, every reply is a data chunk.
         */
        public override fun handleStepResponse(context: Context, response: EmvResponse) {
            if (currentFileTransfer.hasExpectedSize()) {
                handleFileChunk(context, response)
            } else if (response.containsTlv(0x6F)) {
                handleFileSize(response)
            } else {
                reportFailure()
            }
        }

        private fun handleFileSize(response: EmvResponse) {
            val set = response.getFirstTlv(0x6F)
            val fileSizeTlv = set.getSingleTlv(0x81)

            // A length of 0 means the size entry was not present, and the file is then treated as
            // empty.
            val size =
                    if (fileSizeTlv.length == 0)
                        0
                    else
                        fileSizeTlv.intValue

            // The read request length is taken from FileBuffer.size after the expected size has
            // been set.
            currentFileTransfer.setExpectedSize(size)
            emvDevice.writeCommand(
                    MiuraMpi.createReadBinaryCommand(currentFileTransfer.size))
        }

        private fun handleFileChunk(context: Context, response: EmvResponse) {
            // Chunks are appended in arrival order; while the buffer is not complete, another read
            // is requested.
            currentFileTransfer.write(response.bodyBytes)

            if (currentFileTransfer.isComplete) {
                if (fileTransfersIterator.hasNext()) {
                    currentFileTransfer = fileTransfersIterator.next()

                    Logger.info("Reading file ${currentFileTransfer.fileName} from terminal.")
                    emvDevice.writeCommand(MiuraMpi.createSelectFileCommand(
                            currentFileTransfer.fileName, MiuraMpi.SelectFile.APPEND))
                } else {
                    // Only after every buffer is complete does the run move on to remote
                    // generation.
                    runNextStep(context)
                }
            } else {
                emvDevice.writeCommand(MiuraMpi.createReadBinaryCommand(currentFileTransfer.size))
            }
        }
    }

    private inner class RemoteP2peGenerationStep : EmvStep() {

        public override fun execute(context: Context) {
            // Each lookup yields null if the read step did not leave an entry for that name.
            val productionSignedCheckValueFile =
                    fileTransferMap[Files.PROD_SIGNED_CHECKVALUE_FILE]?.data
            val terminalCertificateFile =
                    fileTransferMap[Files.TERMINAL_CERTIFICATE_FILE]?.data
            val tempLoadPublicKeyFile =
                    fileTransferMap[Files.TEMP_LOAD_PUBLIC_KEY_FILE]?.data
            val challengeFile =
                    fileTransferMap[Files.CHALLENGE_FILE]?.data

            Logger.info("Getting remotely generated P2PE files.")

            // Without a user object graph the back-end request cannot be made, so the run fails.
            val objectGraph = CoreApplication.getUserObjectGraph() ?: run {
                reportFailure()
                return
            }

            if (productionSignedCheckValueFile == null ||
                    challengeFile == null || terminalCertificateFile == null ||
                    tempLoadPublicKeyFile == null) return

            // The request is asynchronous; the run continues from RkiDownloadObserver, not from a
            // device reply.
            objectGraph.requestEmvRkiUseCase()
                    .requestRki(manufacturer, model, serialNumber,
                            remoteTerminalSettings.bdkIndex, productionSignedCheckValueFile,
                            terminalCertificateFile, tempLoadPublicKeyFile, challengeFile)
                    .subscribe(RkiDownloadObserver(context))
        }
    }

    private inner class P2peFileWriteStep : EmvStep() {

        private lateinit var fileTransfersIterator: Iterator<Md5ChecksumStream>
        private lateinit var currentFileTransfer: Md5ChecksumStream

        public override fun execute(context: Context) {
            Logger.info("Writing remote P2PE files to terminal.")
            // If the back end supplied no files, the step advances straight to the import step.
            fileTransfersIterator = fileTransfers.iterator()

            if (fileTransfersIterator.hasNext()) {
                currentFileTransfer = fileTransfersIterator.next()

                sendCurrentFile()
            } else {
                runNextStep(context)
            }
        }

        /**
         * A TRUNCATE select is sent first; its reply, carrying a 6F template, triggers streamFile
         * through handleStepResponse.
         */
        private fun sendCurrentFile() {
            emvDevice.writeCommand(MiuraMpi.createSelectFileCommand(
                    currentFileTransfer.fileName, MiuraMpi.SelectFile.TRUNCATE))
        }

        private fun sendNextFile(context: Context) {
            if (fileTransfersIterator.hasNext()) {
                currentFileTransfer = fileTransfersIterator.next()
                sendCurrentFile()
            } else {
                runNextStep(context)
            }
        }

        /**
         * Sends the stream header with bytesRead, totalSize and the MD5SUM option, then writes raw
         * chunks. Before each chunk it checks for disconnection, and an IOException or
         * IllegalStateException during the loop fails the run.
         */
        private fun streamFile() {
            emvDevice.writeCommand(MiuraMpi.createStreamBinaryCommand(
                    currentFileTransfer.bytesRead,
                    currentFileTransfer.totalSize,
                    MiuraMpi.StreamBinary.MD5SUM))

            try {
                while (currentFileTransfer.hasMoreChunks()) {
                    if (emvDevice.isDisconnected) {
                        Logger.info("The file transfer to the terminal was canceled because it was disconnected.")
                        reportFailure()
                        return
                    }

                    emvDevice.write(currentFileTransfer.readChunk())
                }
            } catch (exception: IOException) {
                Logger.error("Error encountered while transferring file to terminal.")
                reportFailure()
            } catch (exception: IllegalStateException) {
                Logger.error("Error encountered while transferring file to terminal.")
                reportFailure()
            }
        }

        /**
         * A 6F reply answers the select and starts streaming; an E1 reply follows the stream and
         * carries the checksum to verify. Replies with neither tag fall through with no action.
         */
        public override fun handleStepResponse(context: Context, response: EmvResponse) {
            if (response.containsTlv(0x6F)) {
                streamFile()
            } else if (response.containsTlv(0xE1)) {
                val templateTlv = response.getFirstTlv(0xE1)

                // The checksum is only compared once every chunk has been sent.
                if (currentFileTransfer.hasMoreChunks()) {
                    Logger.error("Response received from terminal but file transfer has not been completed.")
                    reportFailure()
                    return
                }

                val checksumTlv = templateTlv.getSingleTlv(0xDFA304)
                val singleTlvValue = checksumTlv.bytes

                // The terminal's DFA304 value is compared with the MD5 computed locally while
                // streaming; a mismatch stops the run before any later file is sent.
                if (!currentFileTransfer.verifyChecksum(singleTlvValue)) {
                    Logger.error("MD5 checksum of ${currentFileTransfer.fileName} on the terminal does not match " +
                            "the locally calculated MD5 checksum.")
                    reportFailure()
                    return
                }

                sendNextFile(context)
            }
        }
    }

    private inner class P2peImportStep : EmvStep() {

        public override fun execute(context: Context) {
            Logger.info("Importing written P2PE files.")
            emvDevice.writeCommand(MiuraMpi.createP2PEImportCommand())
        }

        /**
         * Once this reply arrives the iterator is empty, so advanceStep sends the completion
         * broadcast.
         */
        public override fun handleStepResponse(context: Context, response: EmvResponse) {
            runNextStep(context)
        }
    }

    private inner class RkiDownloadObserver(
            private val context: Context
    ) : SingleObserver<Result<JsonObject>> {

        /**
         * The disposable is not kept, so the back-end request cannot be cancelled from this class.
         */
        override fun onSubscribe(disposable: Disposable) {
            /* no implementation */
        }

        override fun onSuccess(result: Result<JsonObject>) {
            // A Result that is not Success is treated the same as onError.
            if (result is Result.Success) {
                if (addFileTransfers(result.data)) {
                    runNextStep(context)
                } else {
                    reportFailure()
                }
            } else {
                Logger.error("Error encountered while attempting to retrieve terminal file " +
                        "download information from back end.")
                reportFailure()
            }
        }

        override fun onError(error: Throwable) {
            Logger.error("Error encountered while attempting to retrieve terminal file " +
                    "download information from back end.")
            reportFailure()
        }

        /**
         * Each JSON entry's key becomes the terminal file name and its value must be a Base64
         * string; for example, "a.crt": "QUJD" yields a three-byte file. A non-string value or bad
         * Base64 makes the method return false, and entries added before that point stay in
         * fileTransfers.
         */
        private fun addFileTransfers(transfersJson: JsonObject): Boolean {
            for ((fileName, value) in transfersJson.entrySet()) {
                val base64Data = try {
                    Base64.decode(value.asString, Base64.DEFAULT)
                } catch (exception: Exception) {
                    Logger.error("Terminal file API endpoint did not contain expected data.")
                    return false
                }

                try {
                    fileTransfers.add(Md5ChecksumStream.createFromBytes(fileName, base64Data))
                } catch (exception: IllegalArgumentException) {
                    Logger.error("Could not prepare RKI data file transfer to terminal.")
                    return false
                } catch (exception: NoSuchAlgorithmException) {
                    Logger.error("Could not prepare RKI data file transfer to terminal.")
                    return false
                }
            }

            return true
        }
    }

    /**
     * Names of the terminal files read in the read step, also used as the fileTransferMap keys.
     */
    companion object Files {
        const val CHALLENGE_FILE = "suggested-iksn.txt"
        const val PROD_SIGNED_CHECKVALUE_FILE = "prod-sign.crt"
        const val TERMINAL_CERTIFICATE_FILE = "terminal.crt"
        const val TEMP_LOAD_PUBLIC_KEY_FILE = "temp-keyload.crt"
    }
}
