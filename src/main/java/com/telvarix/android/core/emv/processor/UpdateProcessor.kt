/*
 * Drives a payment terminal through a software or configuration update as a fixed sequence of
 * steps, where each step sends one command and reacts to the terminal's reply. The processor
 * passes each successful response to the current step, and a step moves on by calling runNextStep.
 * That method takes the next step from a single-use iterator and broadcasts completion once the
 * iterator is exhausted. The two check steps fill requiredUpdates, and the decision step either
 * continues or hands control to the device's local update. The download step gets a file location
 * from the back end and downloads the file, then the transfer step streams each zip entry to the
 * terminal and verifies its MD5 before a hard reset ends the run. The steps share the download
 * URI, the open zip stream and the download subscription through the outer class, and start must
 * run before any response arrives because currentStep is only set there.
 */
package com.telvarix.android.core.emv.processor

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.domain.model.Result
import com.telvarix.android.core.emv.EmvBroadcast
import com.telvarix.android.core.emv.EmvCommand
import com.telvarix.android.core.emv.EmvResponse
import com.telvarix.android.core.emv.EmvStatus
import com.telvarix.android.core.emv.EmvUpdateType
import com.telvarix.android.core.emv.Md5ChecksumStream
import com.telvarix.android.core.emv.MiuraMpi
import com.telvarix.android.core.emv.RemoteTerminalSettings
import com.telvarix.android.core.event.TerminalUpdateBaseEvent
import com.telvarix.android.core.event.TerminalUpdateErrorEvent
import com.telvarix.android.core.exception.TelvarixDownloadException
import com.telvarix.android.core.exception.TelvarixException
import com.telvarix.android.core.infrastructure.service.downloader.DownloadResult
import com.telvarix.android.core.infrastructure.service.downloader.RxDownloader
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.utils.ThreadUtils
import com.google.gson.JsonObject
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.security.NoSuchAlgorithmException
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * targetUpdateType selects the one update this run downloads and installs; manufacturer, model and
 * serialNumber are sent to the back end to look up the file, and serialNumber also keys the posted
 * device events.
 */
internal class UpdateProcessor(
    private val emvDevice: EmvDeviceHost,
    private val serialNumber: String,
    private val remoteTerminalSettings: RemoteTerminalSettings,
    private val targetUpdateType: EmvUpdateType,
    private val manufacturer: String,
    private val model: String
) : EmvProcessor() {

    /**
     * The order matters: UpdateDecisionStep reads the requiredUpdates filled by the two checks,
     * and FileTransferStep reads the downloadUri set during DownloadStep.
     */
    private val steps = arrayOf(
            VersionCheckStep(), ConfigCheckStep(), UpdateDecisionStep(),
            DownloadStep(), FileTransferStep(), RebootStep()
    )
    /**
     * The iterator is created once, so each step runs at most once per processor; calling start
     * again after the last step only re-broadcasts completion.
     */
    private val stepIterator = steps.iterator()
    /**
     * Set only in runNextStep, so onResponse before the first start would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentStep: EmvStep
    /**
     * VersionCheckStep adds OS and MPI and ConfigCheckStep adds CONFIGURATION, each type at most
     * once per run; only UpdateDecisionStep reads the list.
     */
    private val requiredUpdates = mutableListOf<EmvUpdateType>()
    /**
     * Local location of the downloaded file, overwritten by each download progress event, reset to
     * null on a download error and read by FileTransferStep to open the zip.
     */
    private var downloadUri: Uri? = null
    /**
     * Holds the same stream FileTransferStep opens, so the failure path in onResponse can close it
     * without reaching into the step.
     */
    private var transferZip: ZipInputStream? = null

    /**
     * Several tag values are reused under different parents: 0xE1 serves as the software info
     * tuple, the file tuple and the stream response template, and 0xDF0D and 0xDF7F act as label
     * and version in both info lists, so each lookup only makes sense for the reply of the step
     * reading it.
     */
    internal companion object {

        /**
         * Tag name for a data TLV containing an MPI or OS version string.
         */
        private const val TAG_SOFTWARE_INFO = 0xEF

        /**
         * Tag for a data TLV containing a software info tuple.
         */
        private const val TAG_SOFTWARE_INFO_TUPLE = 0xE1

        /**
         * Software info tag indicating whether the software info is
         * for the MPI or the OS.
         */
        private const val INFO_TAG_OS_OR_MPI = 0xDF0D

        /**
         * Software info tag that holds an OS or MPI version string.
         */
        private const val INFO_TAG_VERSION = 0xDF7F

        /**
         * Tag name for a data TLV containing a configuration file version string.
         */
        private const val TAG_FILE_INFO = 0xED

        /**
         * Tag for a data TLV containing a file info tuple.
         */
        private const val TAG_FILE_TUPLE = 0xE1

        /**
         * File info tag that indicates the name of the file.
         */
        private const val FILE_TAG_NAME = 0xDF0D

        /**
         * File info tag that holds a version string.
         */
        private const val FILE_TAG_VERSION = 0xDF7F

        /**
         * Tag of the TLV the terminal answers a file selection with.
         */
        private const val TAG_SELECT_FILE_RESPONSE = 0x6F

        /**
         * Tag of the response template returned once a file has been streamed.
         */
        private const val TAG_STREAM_BINARY_RESPONSE = 0xE1

        /**
         * Tag of the TLV that holds the MD5 checksum calculated by the terminal.
         */
        private const val TAG_MD5SUM = 0xDFA304
    }

    /**
     * Subscription of the running file download, null when none runs; it is written under the
     * processor's monitor in cancelDownload and in the observer's synchronized block.
     */
    private var downloadDisposable: Disposable? = null
    /**
     * Once cancel sets it, it stays true; the fetch observer checks it before starting a download,
     * so a back end reply that arrives after cancellation starts nothing.
     */
    private var canceled = false
    /**
     * Filled from the reset reply in VersionCheckStep and compared there against the remote
     * minimum version, as is the MPI version below.
     */
    private lateinit var terminalOsVersion: String
    private lateinit var terminalMpiVersion: String

    /**
     * Outside commands are only logged; this processor advances through terminal responses,
     * download callbacks and cancel.
     */
    override fun onCommand(command: EmvCommand) {
        // Custom commands are not relevant to the update process.
        Logger.warn("Initialisation processor received an external command but does not process these.")
    }

    /**
     * A failed status ends the run whatever step is current: the zip is closed if one was opened,
     * failure is reported, and the response never reaches the step, so no further step starts from
     * it.
     */
    override fun onResponse(context: Context, response: EmvResponse) {
        if (!response.isSuccess) {
            Logger.warn("Response received with non-success status '${Integer.toHexString(response.status)}' received.")
            try {
                // A close error is ignored because failure is reported next in any case.
                transferZip?.close()
            } catch (e: IOException) {
                // Failed to close
            }
            notifyFailure()
        } else {
            // Successful responses go only to the current step, which decides whether to send
            // another command or advance.
            currentStep.onResponse(context, response)
        }
    }

    /**
     * Starts the first step, VersionCheckStep, and must come before any response so that
     * currentStep is initialised.
     */
    override fun start(context: Context) {
        // Start next step.
        runNextStep(context)
    }

    override fun cancel(context: Context) {
        // Stop any ongoing download.
        canceled = true
        // The return value only shows whether a download subscription existed, so the log
        // separates a running download from any other stage.
        if (cancelDownload()) {
            Logger.info("The update process was canceled.")
        } else {
            Logger.info("The update process has not started yet.")
        }

        // Hand back to the device on the main thread after a short delay.
        ThreadUtils.postOnMainThread(Runnable {
            emvDevice.startConfigurationUpdate(context)
        }, 100)
    }

    /**
     * This method and proceedAfterDownload both only call runNextStep, so either one advances from
     * any step.
     */
    private fun proceedToNextStep(context: Context) {
        runNextStep(context)
    }

    private fun proceedAfterDownload(context: Context) {
        runNextStep(context)
    }

    /**
     * Every step change goes through here. Disposing any download first also clears the finished
     * subscription after DownloadStep's onComplete, so downloadDisposable is null again before
     * FileTransferStep starts.
     */
    private fun runNextStep(context: Context) {
        // Just to be sure that no downloads are in progress.
        cancelDownload()

        // The iterator runs out after RebootStep's reply, and then the completion intent is
        // broadcast instead of starting a step.
        if (stepIterator.hasNext()) {
            // Advance to next step.
            currentStep = stepIterator.next()

            // Start the new step.
            currentStep.start(context)
        } else {
            // The update is complete.
            emvDevice.broadcast(Intent("com.telvarix.core.emv.update_complete"))
        }
    }

    /**
     * Hands the rest of the process to the device's local update with the remote settings and
     * target type; this processor does not advance its own steps here.
     */
    private fun startUpdate(context: Context) {
        startDeviceUpdate(context)
    }

    private fun startDeviceUpdate(context: Context) {
        emvDevice.startLocalUpdate(
            remoteTerminalSettings,
            targetUpdateType,
            context
        )
    }

    /**
     * Synchronized on the processor instance, the same monitor the fetch observer locks before it
     * assigns downloadDisposable. Returns true only if a subscription was present, so two calls in
     * a row give false the second time.
     */
    @Synchronized
    private fun cancelDownload(): Boolean {
        val inProgress = downloadDisposable != null
        downloadDisposable?.dispose()
        downloadDisposable = null
        return inProgress
    }

    /**
     * Only reports failure and closes nothing, which is why FileTransferStep calls abortTransfer
     * wherever the zip may be open.
     */
    private fun abort() {
        notifyFailure()
    }

    /**
     * Sets the device status to UPDATE_FAILED, broadcasts the error type and posts an event for
     * this serial number; the step iterator is left where it is.
     */
    private fun notifyFailure() {
        emvDevice.status = EmvStatus.UPDATE_FAILED
        emvDevice.broadcastError(EmvBroadcast.ErrorType.UPDATE_FAILED)
        emvDevice.postDeviceEvent(serialNumber, R.string.cy__notifications_emv_update_failed_description)
    }

    /**
     * DownloadStep calls this before it fetches a file; it sets the status to UPDATING and
     * attaches the update type to the intent as an extra.
     */
    private fun announceUpdateRequired(type: EmvUpdateType) {
        emvDevice.status = EmvStatus.UPDATING
        emvDevice.broadcast(Intent("com.telvarix.core.emv.update_required").putExtra("com.telvarix.core.emv.extra.update_type", type))
        emvDevice.postDeviceEvent(serialNumber, R.string.cy__notifications_emv_update_required_description)
    }

    /**
     * Sends a soft reset and reads the OS and MPI versions the terminal reports in its reply.
     */
    private inner class VersionCheckStep : EmvStep() {
        override fun start(context: Context) {
            Logger.info("Checking for OS & MPI updates.")
            emvDevice.writeCommand(MiuraMpi.createResetCommand(MiuraMpi.ResetDevice.SOFT_RESET))
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            // The reply is expected to hold a tuple whose TAG_SOFTWARE_INFO children each pair a
            // kind label with a version string.
            val softwareInfoTuples = response.getFirstTlv(
                TAG_SOFTWARE_INFO_TUPLE
            )
            if (softwareInfoTuples != null && softwareInfoTuples.containsTag(TAG_SOFTWARE_INFO)) {
                for (softwareInfoTuple in softwareInfoTuples.getChildren(TAG_SOFTWARE_INFO)) {
                    val osOrMpi = softwareInfoTuple.getChild(INFO_TAG_OS_OR_MPI).string
                    val version = softwareInfoTuple.getChild(INFO_TAG_VERSION).string
                    // Labels are matched by substring and the OS test runs first, so a label
                    // containing both "OS" and "MPI" counts as OS.
                    if (osOrMpi.contains(OS_TAG)) {
                        terminalOsVersion = version
                        emvDevice.setOsVersion(terminalOsVersion)
                        Logger.info("Terminal reports OS version '$version' installed.")
                    } else if (osOrMpi.contains(MPI_TAG)) {
                        terminalMpiVersion = version
                        emvDevice.setMpiVersion(terminalMpiVersion)
                        Logger.info("Terminal reports MPI version '$version' installed.")
                    }
                }

                emvDevice.notifyStateChanged()

                // This is plain inequality, not ordering: a terminal reporting "1.4" against a
                // minimum of "1.3" adds OS, just as "1.2" would.
                if (terminalOsVersion != remoteTerminalSettings.minimumOsVersion) {
                    Logger.info("OS update required.")
                    requiredUpdates.add(EmvUpdateType.OS)
                } else {
                    Logger.info("Required version of OS is already installed - no update required.")
                }

                if (terminalMpiVersion != remoteTerminalSettings.minimumMpiVersion) {
                    Logger.info("MPI update required.")
                    requiredUpdates.add(EmvUpdateType.MPI)
                } else {
                    Logger.info("Required version of MPI is already installed - no update required.")
                }

                // With both checks done, the run moves on to ConfigCheckStep.
                proceedAfterDownload(context)
            } else {
                Logger.error("Expected data (software information) not included in response.")
                // Without software info no update type is recorded here, and the run still
                // continues to the configuration check.
                proceedToNextStep(context)
            }
        }

        private val MPI_TAG = "MPI"
        private val OS_TAG = "OS"
    }

    /**
     * Reads the terminal's file list and compares the version of the configuration file with the
     * remote required version.
     */
    private inner class ConfigCheckStep : EmvStep() {
        override fun start(context: Context) {
            Logger.info("Checking for configuration package update.")
            emvDevice.writeCommand(MiuraMpi.createConfigurationCommand())
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            val requiredVersion = remoteTerminalSettings.minimumConfigurationVersion
            // The remote version must be "telvarix-v" followed by a number without a leading zero.
            // For example, "telvarix-v12" passes and "telvarix-v0" or "telvarix-v012" skip the
            // comparison. A skipped comparison also means no configuration update is recorded.
            if (!Pattern.matches("^$REQUIRED_CONFIGURATION_VERSION_FORMAT$", requiredVersion)) {
                Logger.info("Remote configuration package version does not conform to expected format.")
                proceedToNextStep(context)
                return
            }

            val versionString = findConfigVersion(response)
            // Stored on the device before the null check, so a missing file records null as the
            // configuration version.
            emvDevice.setConfigurationVersion(versionString)
            if (versionString == null) {
                Logger.error("File containing configuration package version does not exist on terminal.")
                // A terminal without the configuration file skips the remaining steps and hands
                // over to the local update instead of recording CONFIGURATION.
                startUpdate(context)
                return
            }

            emvDevice.notifyStateChanged()

            Logger.info("Terminal reports configuration package version '$versionString' installed.")
            // Exact string comparison, so "telvarix-v11" installed against "telvarix-v12" required
            // adds CONFIGURATION.
            if (versionString != requiredVersion) {
                Logger.info("Configuration package update required.")
                requiredUpdates.add(EmvUpdateType.CONFIGURATION)
            } else {
                Logger.info("Required version of configuration package is already installed - no update required.")
            }

            proceedAfterDownload(context)
        }

        /**
         * Returns the version from the first file info entry named exactly CONFIG_FILE_NAME, or
         * null when the tuple, its file info children or a matching entry is missing.
         */
        private fun findConfigVersion(response: EmvResponse): String? {
            // Check that there is a tuple containing file info
            val fileTuple = response.getFirstTlv(TAG_FILE_TUPLE)
            if (fileTuple == null || !fileTuple.containsTag(TAG_FILE_INFO)) {
                return null
            }

            // Walk through all file info tuples until we find the one that contains the info
            // for the configuration file.
            for (fileInfo in fileTuple.getChildren(TAG_FILE_INFO)) {
                val name = fileInfo.getChild(FILE_TAG_NAME).string
                if (CONFIG_FILE_NAME == name) {
                    // Return the version of the configuration file.
                    return fileInfo.getChild(FILE_TAG_VERSION).string
                }
            }

            // There is no file info containing the configuration file info.
            return null
        }

        /**
         * A regular expression that contains the format of the version strings for
         * required configuration packages.
         */
        private val REQUIRED_CONFIGURATION_VERSION_FORMAT = "telvarix-v[1-9][0-9]*"

        /**
         * The name of the file that contains the configuration version.
         */
        private val CONFIG_FILE_NAME = "emv.cfg"
    }

    /**
     * Sends no command. It advances to DownloadStep only when the checks recorded the target type;
     * otherwise it hands over to the local update. For example, an MPI target with requiredUpdates
     * holding only OS takes the second branch.
     */
    private inner class UpdateDecisionStep : EmvStep() {
        override fun start(context: Context) {
            if (requiredUpdates.contains(targetUpdateType)) {
                proceedAfterDownload(context)
            } else {
                Logger.info("No updates required.")
                startUpdate(context)
            }
        }
    }

    /**
     * Receives the back end's file information for one update type and, on success, starts the
     * actual download; every failure path ends in abort.
     */
    private inner class FetchEmvTerminalFilesObserver(
        private val context: Context,
        private val fileType: EmvUpdateType,
        private val resumable: Boolean
    ) : SingleObserver<Result<JsonObject>> {

        /**
         * The disposable of the back end request is not kept, so cancelDownload only reaches the
         * file download started below.
         */
        override fun onSubscribe(d: Disposable) {}

        override fun onSuccess(result: Result<JsonObject>) {
            if (result is Result.Success) {
                val uri = parseDownloadUri(fileType, result.data)
                if (uri == null) {
                    Logger.error("Could not obtain download URL for requested terminal file.")
                    abort()
                    return
                }

                // Locking on the processor instance, the same monitor cancelDownload uses, makes
                // the canceled check and the assignment of downloadDisposable a single step with
                // respect to cancellation.
                synchronized(this@UpdateProcessor) {
                if (canceled) {
                    return
                }

                // Download the terminal file.
                downloadDisposable = emvDevice.downloader.download(
                        RxDownloader.buildRequest(
                                uri,
                                null,
                                resumable
                        )
                ).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribeBy(
                        onError = {
                            handleError(it)
                        },
                        onComplete = {
                            proceedAfterDownload(context)
                        },
                        onNext = {
                            handleProgress(it)
                        }
                )
                }
            } else {
                Logger.error("Error encountered while attempting to retrieve terminal file download information from back end.")
                abort()
            }
        }

        override fun onError(e: Throwable) {
            Logger.error("Error encountered while attempting to retrieve terminal file download information from back end.")
            abort()
        }

        private fun handleProgress(downloadResult: DownloadResult) {
            // Each event overwrites downloadUri, so the last event before completion decides which
            // file FileTransferStep opens.
            downloadUri = Uri.parse(downloadResult.localUri)

            // Events without a positive total still update downloadUri but report no progress.
            if (downloadResult.totalSize <= 0) {
                return
            }

            // Integer percentage of the bytes downloaded so far; for example, 250 of 1000 bytes
            // gives 250 * 100 / 1000 = 25.
            val progress = (downloadResult.downloadedSize * 100 / downloadResult.totalSize).toInt()
            emvDevice.notifyUpdateProgress(
                    targetUpdateType,
                    TerminalUpdateBaseEvent.Step.DOWNLOAD,
                    progress
            )
        }

        /**
         * Clears downloadUri and reports failure. Only a TelvarixDownloadException with
         * DownloadManager's insufficient-space reason also raises a low disk space event before
         * abort.
         */
        private fun handleError(error: Throwable) {
            downloadUri = null
            if (error is TelvarixDownloadException) {
                Logger.error("${error.message} status=${error.status} reason=${error.reason}")

                if (error.reason == DownloadManager.ERROR_INSUFFICIENT_SPACE) {
                    emvDevice.notifyUpdateError(
                            targetUpdateType,
                            TerminalUpdateBaseEvent.Step.DOWNLOAD,
                            TerminalUpdateErrorEvent.ErrorType.LOW_DISK_SPACE
                    )
                }
            } else {
                error.message?.let(Logger::error)
            }

            abort()
        }

        /**
         * Reads the member named by the type's jsonKey. A missing member or a non-string value
         * makes the access throw, and the catch turns that into null so the caller aborts.
         */
        private fun parseDownloadUri(type: EmvUpdateType, jsonObject: JsonObject): Uri? {
            try {
                val uriString = jsonObject[type.jsonKey]
                return Uri.parse(uriString.asString)
            } catch (e: Exception) {
                Logger.error("Terminal file API endpoint did not contain expected data.")
            }

            return null
        }
    }

    /**
     * Every target type takes the same path: announce the update, then ask the back end for the
     * file location. Only the configuration package is requested as a resumable download.
     */
    private inner class DownloadStep : EmvStep() {
        override fun start(context: Context) {
            emvDevice.notifyUpdateStep(targetUpdateType, TerminalUpdateBaseEvent.Step.DOWNLOAD)

            when (targetUpdateType) {
                EmvUpdateType.OS -> {
                    Logger.info("Downloading latest OS.")
                    announceUpdateRequired(EmvUpdateType.OS)
                    fetchUpdateFiles(context, EmvUpdateType.OS, resumable = false)
                }
                EmvUpdateType.MPI -> {
                    Logger.info("Downloading latest MPI.")
                    announceUpdateRequired(EmvUpdateType.MPI)
                    fetchUpdateFiles(context, EmvUpdateType.MPI, resumable = false)
                }
                EmvUpdateType.CONFIGURATION -> {
                    Logger.info("Downloading latest configuration package.")
                    announceUpdateRequired(EmvUpdateType.CONFIGURATION)
                    fetchUpdateFiles(context, EmvUpdateType.CONFIGURATION, resumable = true)
                }
            }
        }

        /**
         * Aborts at once when there is no user object graph. Otherwise it requests the single file
         * key, and the observer's download completion advances to FileTransferStep.
         */
        private fun fetchUpdateFiles(
                context: Context,
                fileType: EmvUpdateType,
                resumable: Boolean
        ) {
            // Retrieve download information for files.
            val coreComponent = CoreApplication.getUserObjectGraph()
            if (coreComponent == null) {
                abort()
                return
            }

            coreComponent.fetchEmvTerminalFilesUseCase()
                    .fetchTerminalFiles(manufacturer, model, serialNumber, arrayOf(fileType.jsonKey))
                    .subscribe(FetchEmvTerminalFilesObserver(context, fileType, resumable))
        }
    }

    /**
     * Copies each non-directory zip entry to the terminal in order: select the file, wait for the
     * selection reply, stream the bytes while hashing them, then compare the terminal's MD5 with
     * the local one before moving to the next entry.
     */
    private inner class FileTransferStep : EmvStep() {

        /**
         * Holds the same object as the processor's transferZip.
         */
        private lateinit var zipInputStream: ZipInputStream

        /**
         * Size reported along with the opened zip stream and used as the divisor for transfer
         * progress.
         */
        private var totalSize = 0

        /**
         * Entry currently being transferred; null before the first entry is opened and after the
         * last one.
         */
        private var currentFile: Md5ChecksumStream? = null

        override fun start(context: Context) {
            emvDevice.notifyUpdateStep(targetUpdateType, TerminalUpdateBaseEvent.Step.TRANSFER)
            Logger.info("Processing downloaded update.")

            // requireNotNull throws IllegalArgumentException if no download progress event ever
            // set downloadUri.
            val streamInfo = emvDevice.downloader.openZipStream(requireNotNull(downloadUri), 32768)
            if (streamInfo == null) {
                Logger.error("Could not open downloaded zip file.")
                abortTransfer()
                return
            } else {
                zipInputStream = streamInfo.first
                transferZip = zipInputStream
                totalSize = streamInfo.second
                try {
                    // Open the first file entry.
                    currentFile = nextFileEntry()
                } catch (e: TelvarixException) {
                    Logger.error("Could not set up for next file transfer.")
                    abortTransfer()
                    return
                }
            }

            // An archive with no entries, or with only directories, ends the run as a failure.
            if (currentFile == null) {
                Logger.error("Downloaded zip file contains no entries.")
                abortTransfer()
            } else {
                selectCurrentFile()
            }
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            // Two replies are expected for each file: the selection reply, which starts streaming,
            // and the stream completion reply carrying the terminal's checksum. Other successful
            // responses are ignored.
            if (response.containsTlv(TAG_SELECT_FILE_RESPONSE)) {
                transferCurrentFile()
            } else if (response.containsTlv(TAG_STREAM_BINARY_RESPONSE)) {
                val streamResponse = response.getFirstTlv(TAG_STREAM_BINARY_RESPONSE)!!
                // A completion reply while local chunks remain is treated as an error and ends the
                // transfer without verifying.
                if (currentFile!!.hasMoreChunks()) {
                    Logger.error("Response received from terminal but file transfer has not been completed.")
                    abortTransfer()
                    return
                }

                // Get MD5 checksum as calculated by the terminal.
                val md5bytes = streamResponse.getChild(TAG_MD5SUM).bytes
                // The local checksum covers the chunks written in transferCurrentFile, so it is
                // compared against the terminal's value for the same bytes.
                if (!currentFile!!.verifyChecksum(md5bytes)) {
                    Logger.error("MD5 checksum of ${currentFile!!.fileName} on the terminal does not match the locally calculated MD5 checksum.")
                    abortTransfer()
                    return
                }

                advanceToNextFile(context)
            }
        }

        /**
         * Skips directory entries and wraps the first file entry in a checksum stream that reads
         * from the shared zip stream. Returns null at the end of the archive and turns read or
         * hashing errors into TelvarixException, which callers catch before calling abortTransfer.
         */
        private fun nextFileEntry(): Md5ChecksumStream? {
            try {
                var zipEntry: ZipEntry? = zipInputStream.nextEntry
                while (zipEntry != null) {
                    if (zipEntry.isDirectory) {
                        zipEntry = zipInputStream.nextEntry
                        continue
                    }

                    val entryName = zipEntry.name
                    return Md5ChecksumStream.createFromStream(
                        entryName,
                        zipInputStream, zipEntry.size
                    )
                }
            } catch (e: IOException) {
                throw TelvarixException("Cannot read from zip file.", e)
            } catch (e: NoSuchAlgorithmException) {
                throw TelvarixException("Cannot read from zip file.", e)
            }

            return null
        }

        /**
         * The select command uses TRUNCATE mode; its reply arrives later in onResponse, which then
         * starts the stream.
         */
        private fun selectCurrentFile() {
            // Select the file on the device.
            val checksumStream = currentFile!!
            Logger.info("Writing file '${checksumStream.fileName}' to terminal.")
            emvDevice.writeCommand(
                MiuraMpi.createSelectFileCommand(
                    checksumStream.fileName,
                    MiuraMpi.SelectFile.TRUNCATE
                )
            )
        }

        /**
         * The stream command announces the current offset and the entry size before any data.
         * Every chunk is then written in a loop on the calling thread, and the completion reply is
         * handled later in onResponse.
         */
        private fun transferCurrentFile() {
            // Start streaming the file to the terminal. Calculate the MD5 checksum
            // on-the-fly.
            val checksumStream = currentFile!!
            emvDevice.writeCommand(
                MiuraMpi.createStreamBinaryCommand(
                    checksumStream.bytesRead,
                    checksumStream.totalSize, MiuraMpi.StreamBinary.MD5SUM
                )
            )
            try {
                while (currentFile!!.hasMoreChunks()) {
                    // Checked before each chunk, so a disconnect stops the transfer between
                    // chunks.
                    if (emvDevice.isDisconnected) {
                        Logger.info("The file transfer to the terminal was canceled because it was disconnected.")
                        abortTransfer()
                        return
                    }
                    emvDevice.write(currentFile!!.readChunk())
                    // Progress is the current entry's bytes read against the zip size from start;
                    // for example, 4096 bytes read with a size of 16384 gives 25.
                    reportTransferProgress(currentFile, totalSize)
                }
            } catch (e: IOException) {
                Logger.error("Error encountered while transferring file to terminal.")
                abortTransfer()
            } catch (e: IllegalStateException) {
                Logger.error("Error encountered while transferring file to terminal.")
                abortTransfer()
            }
        }

        /**
         * After a verified entry, either selects the next file or, at the end of the archive,
         * closes the zip and advances to RebootStep.
         */
        private fun advanceToNextFile(context: Context) {
            try {
                // Prepare the next file from the zip file.
                currentFile = nextFileEntry()
            } catch (e: TelvarixException) {
                Logger.error("Could not set up for next file transfer.")
                abortTransfer()
                return
            }

            if (currentFile != null) {
                selectCurrentFile()
            } else {
                Logger.info("File transfer complete.")
                closeZip()
                proceedAfterDownload(context)
            }
        }

        /**
         * Close errors are ignored; the zip is closed both after the last entry and on every
         * transfer failure.
         */
        private fun closeZip() {
            try {
                zipInputStream.close()
            } catch (e: IOException) {
                // Failed to close
            }

        }

        /**
         * Used instead of abort wherever the zip may be open, so a failure also releases the
         * stream.
         */
        private fun abortTransfer() {
            closeZip()
            abort()
        }

        private fun reportTransferProgress(
            checksumStream: Md5ChecksumStream?,
            totalSize: Int
        ) {
            // Nothing is reported when the zip size is zero or negative.
            if (totalSize <= 0) {
                return
            }

            val progress = (checksumStream!!.bytesRead * 100 / totalSize).toInt()
            emvDevice.notifyUpdateProgress(
                targetUpdateType,
                TerminalUpdateBaseEvent.Step.TRANSFER, progress
            )
        }
    }

    /**
     * Sends a hard reset so the terminal installs the transferred files. Any successful reply
     * counts as done, and with no steps left runNextStep broadcasts update completion.
     */
    private inner class RebootStep : EmvStep() {
        override fun start(context: Context) {
            emvDevice.notifyUpdateStep(targetUpdateType, TerminalUpdateBaseEvent.Step.REBOOT)
            Logger.info("Hard resetting to install new files.")
            emvDevice.writeCommand(MiuraMpi.createResetCommand(MiuraMpi.ResetDevice.HARD_RESET))
        }

        override fun onResponse(context: Context, response: EmvResponse) {
            proceedAfterDownload(context)
        }
    }
}
