/*
 * Connects broadcasts from the card-reader Bluetooth service and the EMV layer to the payment
 * screen. Two local receivers send each action string to a handler, and each handler updates
 * shared flags, shows dialogs or the reader image, or passes card data to the view model or to
 * startPayment. The Bluetooth receiver is registered when fragments resume and removed on pause.
 * The EMV receiver is only registered when a subclass calls registerEmvReceiverIfAppropriate. The
 * flags cardInserted, magstripeFallback and readyPending are shared by both receivers and the
 * dialog overrides. Subclasses supply the callbacks for reader not found, searching, connected and
 * ready.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.telvarix.android.core.R
import com.telvarix.android.core.api.`object`.TransientLineItem
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice.DeviceType
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.emv.EmvBroadcast.ErrorType
import com.telvarix.android.core.event.TransactionEvent
import com.telvarix.android.core.infrastructure.service.location.LocationService
import com.telvarix.android.core.presentation.common.ContentItem
import com.telvarix.android.core.service.TelvarixBluetoothService
import com.telvarix.android.core.session.LocalUser
import com.telvarix.android.core.transaction.data.TransactionData
import com.telvarix.android.core.utils.EmvUtils
import com.telvarix.android.core.utils.PermissionUtils
import com.telvarix.android.core.utils.StringUtils
import com.telvarix.android.core.utils.ThreadUtils
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import com.telvarix.android.core.view.dialog.MessageDialogFragment

/**
 * This class takes care of the communication with the attached magstripe reader and EMV card reader.
 */
abstract class BaseCardReaderPaymentActivity : BasePaymentActivity(), TelvarixDialogListener {

    companion object {
        /**
         * Actions the Bluetooth receiver listens for; registerBluetoothReceiver adds them one by
         * one to its IntentFilter.
         */
        private val bluetoothActions = listOf(
                "com.telvarix.core.bluetooth.connection",
                "com.telvarix.core.bluetooth.error",
                "com.telvarix.core.bluetooth.service_state"
        )

        /**
         * Actions added to the EMV receiver's filter in registerEmvReceiverIfAppropriate. Each has
         * a branch in the EMV receiver's onReceive, and some pairs share a branch: rki_complete
         * with update_complete, and rki_required with update_required.
         */
        private val emvActions = listOf(
                "com.telvarix.core.emv.card_inserted",
                "com.telvarix.core.emv.card_removed",
                "com.telvarix.core.emv.card_swiped",
                "com.telvarix.core.emv.error",
                "com.telvarix.core.emv.online_authorisation_required",
                "com.telvarix.core.emv.pin_entry_begin",
                "com.telvarix.core.emv.ready_for_transactions",
                "com.telvarix.core.emv.rki_complete",
                "com.telvarix.core.emv.rki_required",
                "com.telvarix.core.emv.transaction_approved",
                "com.telvarix.core.emv.transaction_declined",
                "com.telvarix.core.emv.trm_required",
                "com.telvarix.core.emv.update_complete",
                "com.telvarix.core.emv.update_required"
        )

        /**
         * Fragment tag of the PIN entry dialog, used both when showing it and when dismissing it
         * together with the progress dialog.
         */
        private const val TAG_WAITING_FOR_PIN_ENTRY = "base_card_reader_waiting_for_pin"
    }

    /**
     * True while a card is taken to be in the slot. It is set on insertion (after the location
     * check) and when an EMV transaction starts. It is cleared on removal, on a CARD_NOT_INSERTED
     * error and when a swipe is accepted.
     */
    private var cardInserted = false

    /**
     * Set only by offerMagstripeFallback when the shop allows fallback. While it is true, the next
     * swipe is accepted even from a chip card and a fallback-used event is posted. It is reset
     * when an EMV transaction starts or a swipe is accepted.
     */
    private var magstripeFallback = false

    /**
     * Marks that the reader should show the ready image again once the current dialog is closed or
     * the card is removed. It is set by showEmvInformationDialog, by the error dialog override and
     * by a cancelled PIN entry.
     */
    private var readyPending = false

    private val bluetoothReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without an action are ignored. The extras are read with a plain cast, so
            // a sender must include service_state, or device_type and connection_state, for the
            // matching action.
            intent.action?.let { action ->
                when (action) {
                    "com.telvarix.core.bluetooth.service_state" -> {
                        onServiceState(intent.getSerializableExtra("service_state") as TelvarixBluetoothService.ServiceState)
                    }
                    "com.telvarix.core.bluetooth.connection" -> {
                        val deviceType = intent.getSerializableExtra("device_type") as DeviceType
                        // Connection changes of other device types are not acted on here.
                        if (deviceType == DeviceType.EMV) {
                            onConnectionState(intent.getSerializableExtra("connection_state") as TelvarixBluetoothService.ConnectionState)
                        }
                    }
                }
            }
        }

        // - Private helpers
        //

        private fun onServiceState(serviceState: TelvarixBluetoothService.ServiceState) {
            // IDLE reports a missing reader only if no EMV reader is connected. SEARCHING is
            // reported only while the service still says a search is running. Other states do
            // nothing.
            when (serviceState) {
                TelvarixBluetoothService.ServiceState.IDLE -> {
                    if (!TelvarixBluetoothService.isConnectedTo(DeviceType.EMV)) {
                        onEmvReaderNotFound()
                    }
                }
                TelvarixBluetoothService.ServiceState.SEARCHING -> {
                    if (!TelvarixBluetoothService.isConnectedTo(DeviceType.EMV) && TelvarixBluetoothService.isSearching()) {
                        onEmvReaderSearching()
                    }
                }
                else -> {
                }
            }
        }

        private fun onConnectionState(connectionState: TelvarixBluetoothService.ConnectionState) {
            when (connectionState) {
                TelvarixBluetoothService.ConnectionState.CONNECTED -> {
                    onEmvReaderConnected()
                }
                TelvarixBluetoothService.ConnectionState.DISCONNECTED -> {
                    // Only react when no EMV reader is connected anymore
                    if (!(TelvarixBluetoothService.isConnectedTo(DeviceType.EMV))) {
                        // Request code -2002 is also used by most EMV information dialogs, so
                        // closing this one goes to the default branch of onDialogResult.
                        showEmvInformationDialog(-2002, R.drawable.cy__dialog_terminal_line_disconnected, getString(R.string.cy__dialog_emv_disconnect_title), getString(R.string.cy__dialog_emv_disconnect_description))
                        onEmvReaderDisconnected()
                    }
                }
                else -> {
                }
            }
        }
    }

    private val emvReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The receiver only gets these broadcasts between registerEmvReceiverIfAppropriate and
            // unregisterEmvReceiver.
            intent.action?.let { action ->
                when (action) {
                    "com.telvarix.core.emv.rki_complete",
                    "com.telvarix.core.emv.update_complete" -> {
                        onEmvUpdateCompleted()
                    }
                    "com.telvarix.core.emv.error" -> {
                        onEmvError(intent)
                    }
                    "com.telvarix.core.emv.card_inserted" -> {
                        onCardInserted(intent)
                    }
                    "com.telvarix.core.emv.card_removed" -> {
                        onCardRemoved()
                    }
                    "com.telvarix.core.emv.card_swiped" -> {
                        onCardSwiped(intent)
                    }
                    "com.telvarix.core.emv.ready_for_transactions" -> {
                        onReadyForTransaction()
                    }
                    "com.telvarix.core.emv.rki_required",
                    "com.telvarix.core.emv.update_required" -> {
                        onEmvUpdateRequired()
                    }
                    "com.telvarix.core.emv.online_authorisation_required" -> {
                        onOnlineAuthorisationRequired(intent)
                    }
                    "com.telvarix.core.emv.trm_required" -> {
                        onTrmRequired(intent)
                    }
                    "com.telvarix.core.emv.transaction_approved" -> {
                        onTransactionApproved(intent)
                    }
                    "com.telvarix.core.emv.transaction_declined" -> {
                        onTransactionDeclined(intent)
                    }
                    "com.telvarix.core.emv.pin_entry_begin" -> {
                        showPinEntryDialog()
                    }
                }
            }
        }

        // - Private helpers
        //

        private fun onEmvUpdateCompleted() {
            // The activity's root content view serves as the snackbar anchor.
            showSnackbar(findViewById<View>(android.R.id.content)!!, R.string.cy__notifications_emv_update_completed_description)
        }

        private fun onEmvError(intent: Intent) {
            // The safe cast and the let make a missing or unknown error type a no-op.
            val errorType = intent.getSerializableExtra("com.telvarix.core.emv.extra.error_type") as? ErrorType
            errorType?.let {
                val error = intent.getParcelableExtra<Error>("com.telvarix.core.emv.extra.error")
                val icon: Int
                val title: Int
                val description: Int

                // Branches that return deal with the error themselves. The others only pick an
                // icon, title and description, then share the dialog call after the when. For
                // example, INVALID_CARD shows the invalid-card dialog and the ICC read error image
                // on the reader.
                when (errorType) {
                    ErrorType.CARD_NOT_INSERTED -> {
                        // No dialog here: the flag is cleared and the view model resets the
                        // transaction.
                        cardInserted = false
                        creditCardPaymentViewModel.resetTransaction()
                        return
                    }
                    ErrorType.CARD_SWIPE_FAILED -> {
                        icon = R.drawable.cy__dialog_ng_icc_line
                        title = R.string.cy__dialog_emv_swipe_failed_title
                        description = R.string.cy__dialog_emv_swipe_failed_description
                    }
                    ErrorType.INITIALISATION_FAILED -> {
                        showInitialisationError(error)
                        return
                    }
                    ErrorType.INVALID_CARD -> {
                        icon = R.drawable.cy__dialog_ng_icc_line
                        title = R.string.cy__dialog_emv_invalid_card_title
                        description = R.string.cy__dialog_emv_invalid_card_description
                        EmvUtils.displayImage(EmvUtils.Image.ICC_READ_ERROR)
                    }
                    ErrorType.PIN_TRY_LIMIT_EXCEEDED -> {
                        icon = R.drawable.cy__dialog_ng_pin_line
                        title = R.string.cy__dialog_emv_pin_retry_limit_exceeded_title
                        description = R.string.cy__dialog_emv_pin_retry_limit_exceeded_description
                    }
                    ErrorType.RKI_FAILED,
                    ErrorType.UPDATE_FAILED -> {
                        showSnackbar(findViewById<View>(android.R.id.content)!!, R.string.cy__notifications_emv_update_failed_description)
                        return
                    }
                    ErrorType.UNSUPPORTED_CARD -> {
                        // This call must come before the description is chosen, because it is what
                        // sets magstripeFallback. If the shop forbids fallback, the no-fallback
                        // text is used.
                        offerMagstripeFallback()
                        icon = R.drawable.cy__dialog_ng_icc_line
                        title = R.string.cy__dialog_emv_unsupported_card_title
                        description = if (magstripeFallback) R.string.cy__dialog_emv_unsupported_card_with_fallback_description else R.string.cy__dialog_emv_unsupported_card_no_fallback_description
                        EmvUtils.displayImage(EmvUtils.Image.UNSUPPORTED_CARD)
                    }
                    ErrorType.USER_CANCELLED -> {
                        icon = R.drawable.cy__dialog_ng_circle_line
                        title = R.string.cy__dialog_emv_transaction_canceled_title
                        description = R.string.cy__dialog_emv_transaction_canceled_description
                        EmvUtils.displayImage(EmvUtils.Image.TRANSACTION_CANCELLED)
                    }
                    ErrorType.ICC_READ_ERROR -> {
                        icon = R.drawable.cy__dialog_ng_icc_line
                        title = R.string.cy__dialog_emv_icc_read_error_title
                        description = R.string.cy__dialog_emv_icc_read_error_description
                        EmvUtils.displayImage(EmvUtils.Image.ICC_READ_ERROR)
                    }
                    else -> {
                        // Any other error type ends without a dialog.
                        return
                    }
                }

                // This goes through showEmvInformationDialog, which sets readyPending, so the
                // ready image returns after the dialog.
                showEmvInformationDialog(-2002, icon, getString(title), getString(description))
            }
        }

        private fun onCardInserted(intent: Intent) {
            // Without location enabled and permitted, the insertion is ignored and cardInserted
            // keeps its old value.
            if (!hasLocationPermission()) {
                return
            }

            cardInserted = true
            // The extra defaults to false, so a broadcast without it marks the card inserted but
            // starts nothing.
            val canProcess = intent.getBooleanExtra("com.telvarix.core.emv.extra.can_process_transactions", false)
            if (!canProcess) {
                return
            }

            val emvCompatible = intent.getBooleanExtra("com.telvarix.core.emv.extra.emv_compatible_card", false)
            if (emvCompatible) {
                // startEmvTransaction can still refuse if the amount is outside the shop limits.
                startEmvTransaction()
            } else {
                // A card with no usable chip can then be swiped, if the shop allows fallback.
                offerMagstripeFallback()
                EmvUtils.displayImage(EmvUtils.Image.ICC_READ_ERROR)
                showEmvInformationDialog(-2002, R.drawable.cy__dialog_ng_icc_line, getString(R.string.cy__dialog_emv_no_icc_detected_title),
                        getString(R.string.cy__dialog_emv_no_icc_detected_description))
            }
        }

        private fun onCardRemoved() {
            // Any running card operation is cancelled first. If a dialog had left the ready image
            // pending and a card was in the slot, the image is shown now instead of after the
            // dialog closes.
            creditCardPaymentViewModel.cancelCardOperation()
            if (readyPending && cardInserted) {
                displayReadyForTransaction()
                readyPending = false
            }
            cardInserted = false
        }

        private fun onCardSwiped(intent: Intent) {
            if (!hasLocationPermission()) {
                return
            }

            // Swipes pass the same location gate as insertion, plus the amount limits. A failed
            // check shows its own dialog and drops the swipe data.
            if (!isTransactionAmountValid()) {
                return
            }

            intent.getByteArrayExtra("com.telvarix.core.emv.extra.data")?.let { data ->
                val isIcCardMagstripe = intent.getBooleanExtra("com.telvarix.core.emv.extra.is_ic_card_magstripe", false)

                // Track that the offered magstripe fallback was used
                if (magstripeFallback) {
                    userEventService.postTransactionWithError(TransactionEvent.Type.CREDIT_CARD_TRANSACTION_MAGSTRIPE_FALLBACK_USED)
                }

                // A swipe is valid when the card has no chip or when fallback was offered. For
                // example, a chip card swiped without fallback gives false and shows the
                // swipe-chip-card error. The same swipe after an UNSUPPORTED_CARD error, in a shop
                // that allows fallback, gives true.
                processCardData(data, !isIcCardMagstripe || magstripeFallback)
            }
        }

        private fun onReadyForTransaction() {
            // The subclass is told first, then any progress or PIN dialog is closed.
            onEmvReaderReadyForTransaction()
            dismissTelvarixProgressDialog()
        }

        private fun onEmvUpdateRequired() {
            showSnackbarIndefinitely(findViewById<View>(android.R.id.content)!!, R.string.cy__notifications_emv_update_required_description)
        }

        private fun onOnlineAuthorisationRequired(intent: Intent) {
            val isSignatureRequired = intent.getBooleanExtra("com.telvarix.core.emv.extra.signature_required", false)

            intent.getByteArrayExtra("com.telvarix.core.emv.extra.data")?.let { data ->
                val transactionData = TransactionData.fromArqc(data, isSignatureRequired)
                // Transaction data is built from the ARQC bytes and the signature flag (false if
                // absent), then paid with the current line items and financing type. Nothing
                // happens without a data extra.
                this@BaseCardReaderPaymentActivity.startPayment(transactionData, transientLineItems, getFinancingType())
            }
        }

        private fun onTrmRequired(intent: Intent) {
            // The payload goes straight to the view model; nothing happens without it.
            intent.getByteArrayExtra("com.telvarix.core.emv.extra.data")?.let { data ->
                this@BaseCardReaderPaymentActivity.creditCardPaymentViewModel.submitTrm(data)
            }
        }

        private fun onTransactionApproved(intent: Intent) {
            val signatureRequired = intent.getBooleanExtra("com.telvarix.core.emv.extra.signature_required", false)

            // The approval data is passed with the signature flag, which defaults to false when
            // the extra is absent.
            intent.getByteArrayExtra("com.telvarix.core.emv.extra.data")?.let { data ->
                creditCardPaymentViewModel.authoriseWithSignature(data, signatureRequired)
            }
        }

        private fun onTransactionDeclined(intent: Intent) {
            // Decline data is handed to the view model as an AAC; no dialog is shown here.
            intent.getByteArrayExtra("com.telvarix.core.emv.extra.data")?.let { data ->
                creditCardPaymentViewModel.submitAac(data)
            }
        }

        private fun showInitialisationError(error: Error?) {
            // An error with a code gets the full error dialog, which sets readyPending through the
            // override. Otherwise only the update-failed snackbar is shown.
            if (error != null && error.code != null) {
                showTelvarixErrorDialog(R.drawable.cy__dialog_ng_circle_line, -2002, error, null)
            } else {
                showSnackbar(findViewById<View>(android.R.id.content)!!, R.string.cy__notifications_emv_update_failed_description)
            }
        }
    }

    // - Lifecycle methods
    //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the user object graph or any builder step gives null, injection is skipped and the
        // check for an inserted card is not made.
        CoreApplication.getUserObjectGraph()
                ?.coreUserUiComponentBuilder()
                ?.build()
                ?.let { component ->
                    component.inject(this)

                    // Start a transaction when the card is already inserted
                    ThreadUtils.postOnMainThread(Runnable {
                        // This runs on a later pass of the main thread. A card already in the slot
                        // starts the EMV transaction without waiting for an insert broadcast.
                        TelvarixBluetoothService.getConnectedEmvTerminal()?.let {
                            if (it.cardInsertionStatus.isInserted()) {
                                startEmvTransaction()
                            }
                        }
                    })
                }
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Registered here and removed in onPause, so Bluetooth state changes are only handled
        // between those two callbacks.
        registerBluetoothReceiver()
    }

    override fun onPause() {
        super.onPause()
        unregisterBluetoothReceiver()
    }

    // - Dialog handling
    //

    override fun showTelvarixErrorDialog(icon: Int, requestCode: Int, error: Error, customErrorHandler: ContentItem?) {
        super.showTelvarixErrorDialog(icon, requestCode, error, customErrorHandler)
        // Each error dialog shown through this class leaves the ready image pending.
        readyPending = true
    }

    override fun dismissTelvarixProgressDialog() {
        super.dismissTelvarixProgressDialog()
        // The PIN entry dialog is removed too. So onReadyForTransaction, showPinEntryDialog and
        // showEmvInformationDialog all clear it when they close progress.
        dismissDialogFragment(TAG_WAITING_FOR_PIN_ENTRY)
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code -2001 belongs to the PIN entry dialog. Every other code first redisplays
        // the ready image if pending, then defers to the superclass.
        when (requestCode) {
            -2001 -> onCancelledPinEntry(resultCode)
            else -> {
                if (readyPending) {
                    displayReadyForTransaction()
                    readyPending = false
                }
                super.onDialogResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onFailTransactionRequest() {
        // Uses request code -1007, so closing it also goes through the default branch of
        // onDialogResult.
        showEmvInformationDialog(-1007, R.drawable.cy__dialog_ng_circle_line, getString(R.string.cy__dialog_emv_transaction_declined_title),
                getString(R.string.cy__dialog_emv_transaction_declined_description))
    }

    override fun onCardNotInsertedAbortTransaction(requirePostAbort: Boolean) {
        // The two cases differ in request code and text. With a post-abort, the dialog uses -1006
        // and the no-card text; otherwise it uses -2002 and the text about PIN entry.
        if (requirePostAbort) {
            showEmvInformationDialog(-1006, R.drawable.cy__dialog_ng_icc_line, getString(R.string.cy__dialog_emv_no_card_in_slot_title),
                    getString(R.string.cy__dialog_emv_no_card_in_slot_description))
        } else {
            showEmvInformationDialog(-2002, R.drawable.cy__dialog_ng_icc_line, getString(R.string.cy__dialog_emv_no_card_in_slot_to_pin_entry_title),
                    getString(R.string.cy__dialog_emv_no_card_in_slot_to_pin_entry_description))
        }
        EmvUtils.displayImage(EmvUtils.Image.TRANSACTION_CANCELLED)
    }

    // - Protected helpers
    //

    protected open fun onEmvReaderDisconnected() {
        // The default only clears the snackbar. It runs after the disconnect dialog has been
        // shown.
        dismissSnackbar()
    }

    /**
     * Called when the service turns idle and no EMV reader is connected.
     */
    protected abstract fun onEmvReaderNotFound()

    /**
     * Called while the service is searching and no EMV reader is connected.
     */
    protected abstract fun onEmvReaderSearching()

    /**
     * Called on each CONNECTED state for an EMV device.
     */
    protected abstract fun onEmvReaderConnected()

    /**
     * Called on ready_for_transactions, before the progress and PIN dialogs are closed.
     */
    protected abstract fun onEmvReaderReadyForTransaction()

    protected fun displayReadyForTransaction() {
        // The ready image is only sent to the reader when location is enabled and permitted.
        if (hasLocationPermission()) {
            EmvUtils.displayImage(EmvUtils.Image.READY_FOR_TRANSACTION)
        }
    }

    protected fun registerEmvReceiverIfAppropriate() {
        // Any earlier registration is removed before a new one is added, and a finishing activity
        // is left unregistered.
        unregisterEmvReceiver()
        if (!isFinishing) {
            val filter = IntentFilter().apply {
                emvActions.forEach { action ->
                    addAction(action)
                }
            }
            registerLocalReceiver(emvReceiver, filter)
        }
    }

    protected fun unregisterEmvReceiver() {
        unregisterLocalReceiver(emvReceiver)
    }

    // - Private helpers
    //

    private fun hasLocationPermission(): Boolean {
        // Location must be on and the location permissions granted; otherwise the result is false.
        if (locationClient.isLocationEnabled()) {
            return PermissionUtils.hasPermissions(this, *LocationService.LOCATION_PERMISSIONS)
        }
        return false
    }

    private fun offerMagstripeFallback() {
        // If the shop disallows fallback, nothing is posted and magstripeFallback keeps its value.
        if (LocalUser.getLocalUser(this).getShop(this).isMagstripeFallbackAllowed) {
            userEventService.postTransactionWithError(TransactionEvent.Type.CREDIT_CARD_TRANSACTION_MAGSTRIPE_FALLBACK_OFFERED)
            magstripeFallback = true
        }
    }

    private fun getTransactionAmount(): Double {
        // This sum of the current line items is used both for the limit checks and as the amount
        // sent to the reader.
        return TransientLineItem.sumAmounts(transientLineItems)
    }

    private fun startEmvTransaction() {
        // The amount check comes first, so an amount out of range shows the limit dialog and
        // leaves the flags untouched.
        if (!isTransactionAmountValid()) {
            return
        }

        cardInserted = true
        // Clears any fallback offer and pending ready state left from an earlier attempt.
        magstripeFallback = false
        readyPending = false
        creditCardPaymentViewModel.showIcCardReadingState()
        EmvUtils.displayImage(EmvUtils.Image.READING_ICC)
        // The reader transaction starts only after the view model and the reader image show the
        // reading state.
        EmvUtils.startTransaction(getTransactionAmount())
    }

    private fun registerBluetoothReceiver() {
        // Any earlier registration is removed first, as in registerEmvReceiverIfAppropriate.
        unregisterBluetoothReceiver()

        if (!isFinishing) {
            val filter = IntentFilter().apply {
                bluetoothActions.forEach { action ->
                    addAction(action)
                }
            }
            registerLocalReceiver(bluetoothReceiver, filter)
        }
    }

    private fun showPinEntryDialog() {
        // Other dialogs are cleared first, so the PIN dialog is the only one shown. Its tag lets
        // dismissTelvarixProgressDialog remove it.
        dismissTelvarixDialog()
        dismissTelvarixProgressDialog()

        MessageDialogFragment.newInstanceWithOptions(
                -2001, R.drawable.cy__dialog_terminal_line_waiting,
                getString(R.string.cy__dialog_emv_pin_entry_title),
                getString(R.string.cy__dialog_emv_pin_entry_description),
                null, null,
                getString(R.string.cy__dialog_emv_pin_entry_positive), false)
                .show(supportFragmentManager, TAG_WAITING_FOR_PIN_ENTRY)
    }

    private fun unregisterBluetoothReceiver() {
        unregisterLocalReceiver(bluetoothReceiver)
    }

    private fun isTransactionAmountValid(): Boolean {
        // The amount is compared to the shop limits with its fractional part. For example, 99.9
        // fails a minimum of 100.
        val transactionAmount = getTransactionAmount()
        val minimumTransactionAmount: Int
        val maximumTransactionAmount: Int
        val title: String

        with(LocalUser.getLocalUser(this).getShop(this)) {
            minimumTransactionAmount = this.minimumTransactionAmount
            maximumTransactionAmount = this.maximumTransactionAmount
        }

        // Example: with limits 5 and 500, an amount of 4.5 shows the minimum title with 5, and 600
        // shows the maximum title with 500. Exactly 5 or 500 passes, since both limits are
        // inclusive.
        if (transactionAmount < minimumTransactionAmount) {
            title = getString(R.string.cy__dialog_emv_amount_minimum_error_title, StringUtils.currencyValue(minimumTransactionAmount))
        } else if (transactionAmount > maximumTransactionAmount) {
            title = getString(R.string.cy__dialog_emv_amount_maximum_error_title, StringUtils.currencyValue(maximumTransactionAmount))
        } else {
            return true
        }

        // This dialog sets readyPending, so the ready image returns once it is closed.
        showEmvInformationDialog(-2002, R.drawable.cy__dialog_ng_circle_line, title, getString(R.string.cy__dialog_emv_amount_error_description))
        return false
    }

    private fun onCancelledPinEntry(resultCode: Int) {
        // Only result code -3 from the PIN dialog aborts. Other results leave the reader
        // transaction running.
        if (resultCode == -3) {
            EmvUtils.abortTransaction()
            EmvUtils.displayImage(EmvUtils.Image.TRANSACTION_CANCELLED)
            // Set directly, because no dialog call here sets it.
            readyPending = true
        }
    }

    private fun processCardData(data: ByteArray, isValidSwipe: Boolean) {
        if (isValidSwipe) {
            // An accepted swipe clears all three flags before the payment starts, so a later
            // insert or swipe begins with no fallback or pending state.
            cardInserted = false
            magstripeFallback = false
            readyPending = false
            EmvUtils.displayImage(EmvUtils.Image.SIGNATURE_REQUIRED)
            startPayment(TransactionData.fromMagstripe(data), transientLineItems, getFinancingType())
        } else {
            // A chip card swiped without an offered fallback is refused and asked to be read by
            // its chip.
            showEmvInformationDialog(-2002, R.drawable.cy__dialog_ng_read_icc, getString(R.string.cy__dialog_emv_swipe_icc_card_error_title),
                    getString(R.string.cy__dialog_emv_swipe_icc_card_error_description))
        }
    }

    private fun showEmvInformationDialog(requestCode: Int, iconId: Int, title: String, message: String) {
        // Progress and PIN dialogs are closed first, so the information dialog replaces them.
        dismissTelvarixProgressDialog()
        showTelvarixInformationDialog(requestCode, iconId, title, message)
        // Each caller gets the ready image back when this dialog is closed. If a card is in the
        // slot, removing it brings the image back sooner.
        readyPending = true
    }
}
