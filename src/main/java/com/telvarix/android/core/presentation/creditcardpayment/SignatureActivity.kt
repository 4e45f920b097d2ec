/*
 * Runs the signature step of a card payment. It is launched with an action type and TLV bytes,
 * forwards them to SignatureViewModel, and turns the view model's events, EMV broadcasts and
 * Bluetooth disconnect broadcasts into dialogs and an activity result. The Launcher companion
 * builds the launching intent from a SignatureEvent. The approved flag is shared by both
 * receivers: EMV broadcasts set it, it survives recreation, and once it is true error and
 * disconnect dialogs are suppressed. Each dialog carries a request code, and onDialogResult uses
 * that code to pick the result and decide whether to finish.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.telvarix.android.core.R
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithARQC
import com.telvarix.android.core.emv.EmvBroadcast.ErrorType
import com.telvarix.android.core.event.TransactionEvent
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.authorise.SignatureEvent
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.service.TelvarixBluetoothService
import com.telvarix.android.core.utils.EmvUtils
import com.telvarix.android.core.utils.ThemeUtils
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import javax.inject.Inject

/**
 * Also acts as the TransactionEventListener that the transaction-event observer dispatches to, so
 * each listener callback below is one outcome of the view model's work.
 */
class SignatureActivity : BaseActivity(), TelvarixDialogListener, TransactionEventListener {

    @Inject lateinit var mUserEventService: UserEventService

    // MVVM
    @Inject lateinit var signatureViewModelFactory: SignatureViewModel.Factory
    /**
     * The view model is created lazily through the injected factory, so it must not be touched
     * before inject(this) runs in onCreate.
     */
    val mSignatureViewModel by viewModels<SignatureViewModel>(toFactoryProducer { signatureViewModelFactory.create() })


    override fun getToolBarId() = R.id.cy__toolbar


    /**
     * Becomes true once an approval broadcast arrives and false on a decline; while true, EMV
     * error and disconnect broadcasts are ignored.
     */
    private var approved = false


    private val emvReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.telvarix.core.emv.transaction_approved" -> {
                    // The flag is set before submitting, so an error broadcast that follows the
                    // approval is already suppressed.
                    approved = true
                    // If the data extra is missing, nothing is submitted, but the transaction
                    // still counts as approved.
                    intent.getByteArrayExtra("com.telvarix.core.emv.extra.data")?.let {
                        mSignatureViewModel.submitRequireSignatureData(it)
                    }
                }
                "com.telvarix.core.emv.transaction_declined" -> {
                    approved = false
                    intent.getByteArrayExtra("com.telvarix.core.emv.extra.data")?.let {
                        mSignatureViewModel.submitAacData(it)
                    }

                }
                "com.telvarix.core.emv.error" -> {
                    if(!approved){
                        // Only CARD_NOT_INSERTED leads to a dialog; showEmvError ignores every
                        // other error type.
                        showEmvError(intent.getSerializableExtra("com.telvarix.core.emv.extra.error_type") as ErrorType)
                    }
                }
            }
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.telvarix.core.bluetooth.connection" -> {
                    if(!approved){
                        val deviceType = intent.getSerializableExtra("device_type") as TelvarixBluetoothDevice.DeviceType
                        val connectionState = intent.getSerializableExtra("connection_state") as TelvarixBluetoothService.ConnectionState
                        // Only an EMV device that reports DISCONNECTED triggers the dialog; other
                        // device types and connection states are ignored.
                        if(deviceType == TelvarixBluetoothDevice.DeviceType.EMV && connectionState == TelvarixBluetoothService.ConnectionState.DISCONNECTED){
                            showDisconnectedDialog()
                        }
                    }
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        val userObjectGraph = CoreApplication.getUserObjectGraph()
        // Without a user object graph nothing can be injected, so the activity closes at once;
        // super.onCreate is still called first because Android requires it even for an activity
        // that finishes immediately.
        if(userObjectGraph == null){
            super.onCreate(savedInstanceState)
            finish()
            return
        }

        // Injection runs before super.onCreate and before anything reads the injected fields or
        // the factory-backed view model.
        userObjectGraph.coreUserUiComponentBuilder()
            .build()
            .inject(this)

        super.onCreate(savedInstanceState)

        applyOrientation()

        setContentView(R.layout.cy__activity_signature)

        // Only on first creation; on recreation the fragment manager restores the existing "root"
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.cy__content_container, SignatureFragment.newInstance(), "root")
                .commit()
        }

        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)


        setToolbarActionBarTitle(getString(R.string.cy__signature_title))
        setToolbarActionBarDisplayHomeAsUpEnabled(false)

        observeViewModel()


        // On recreation the saved flag is restored and the intent is not dispatched again, so the
        // TLV data is not submitted to the view model a second time.
        if(savedInstanceState != null){
            approved = savedInstanceState.getBoolean(STATE_IS_APPROVED)
        }else{
            dispatchActionFromIntent()
        }
    }

    /**
     * Receivers are registered here and unregistered in onPause, so broadcasts are handled only
     * while the activity is in the foreground.
     */
    override fun onResumeFragments() {
        super.onResumeFragments()
        registerReceivers()
        mSignatureViewModel.refreshProgressDialog()
    }

    override fun onPause() {
        unregisterReceivers()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_IS_APPROVED, approved)
    }

    /**
     * Every exit path goes through finish, so the orientation lock applied for signing is always
     * reset on the way out.
     */
    override fun finish() {
        setDefaultOrientation()
        super.finish()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button ends the transaction the same way as the back button, minus the
        // ready-for-transaction image.
        return if (item.itemId == android.R.id.home) {
            completeTransaction()
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }


    /* ----------------------------------------------------------------------
        Business logic
     ---------------------------------------------------------------------- */

    override fun onBackPressed() {
        // The terminal image is reset before cancelling, so the card reader shows it is ready for
        // the next transaction.
        EmvUtils.displayImage(EmvUtils.Image.READY_FOR_TRANSACTION)
        completeTransaction()
        finish()
    }

    /**
     * Receivers are unregistered first so no late broadcast reopens a dialog during teardown.
     * Without a TLV extra nothing was submitted, so the plain RESULT_CANCELED is returned.
     * Otherwise the view model is asked to cancel and the caller receives
     * RESULT_TRANSACTION_CANCELLED (4445).
     */
    private fun completeTransaction() {
        unregisterReceivers()
        if (tlvData == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            mSignatureViewModel.cancelTransaction()
            setResult(RESULT_TRANSACTION_CANCELLED)
        }
    }

    /**
     * Re-read from the launching intent on every access; it is null when the activity was started
     * without the extra.
     */
    private val tlvData get() = intent.getByteArrayExtra(EXTRA_TLV_DATA)

    /**
     * Same sequence as onBackPressed; it runs when the signature view reports TouchUp.
     */
    private fun finishReadyForTransaction() {
        EmvUtils.displayImage(EmvUtils.Image.READY_FOR_TRANSACTION)
        completeTransaction()
        finish()
    }

    private fun registerReceivers() {
        val transactionEventsFilter = IntentFilter()
        transactionEventsFilter.addAction("com.telvarix.core.emv.transaction_approved")
        transactionEventsFilter.addAction("com.telvarix.core.emv.transaction_declined")
        transactionEventsFilter.addAction("com.telvarix.core.emv.error")
        registerLocalReceiver(emvReceiver, transactionEventsFilter)

        val deviceEventsFilter = IntentFilter()
        deviceEventsFilter.addAction("com.telvarix.core.bluetooth.connection")
        registerLocalReceiver(bluetoothReceiver, deviceEventsFilter)
    }

    private fun unregisterReceivers() {
        // Both the EMV and Bluetooth receivers are unregistered here
        unregisterLocalReceiver(emvReceiver)
        unregisterLocalReceiver(bluetoothReceiver)
    }

    private fun dispatchActionFromIntent() {
        val actionType = intent.getStringExtra(EXTRA_ACTION_TYPE)
        val tlvData = this.tlvData
        // Both extras are required. An unknown action string matches no branch and submits
        // nothing. For example, a SignatureEvent.RequestWithTc maps to ACTION_TC and calls
        // submitRequireSignatureData, the same call that an approval broadcast makes.
        if(actionType != null && tlvData != null){
            when (actionType) {
                ACTION_ARQC -> mSignatureViewModel.submitSignatureData(tlvData)
                ACTION_TC -> mSignatureViewModel.submitRequireSignatureData(tlvData)
                ACTION_MAGSTRIPE -> mSignatureViewModel.submitRawData(tlvData)
            }
        }
    }

    private fun applyOrientation() {
        // Tablets may rotate freely, while phones are held in landscape, turning only with the
        // sensor.
        requestedOrientation = if(ThemeUtils.isTablet(this)) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }


    /* ----------------------------------------------------------------------
        Observe View Model
     ---------------------------------------------------------------------- */

    private fun updateOrientationForSize(viewHeight: Int, viewWidth: Int) {
        // A square view (height equals width) leaves the orientation unchanged. Otherwise a phone
        // is locked in its current orientation, and a tablet is held on its current axis. For
        // example, a tablet in portrait gets SENSOR_PORTRAIT, so the signing surface cannot switch
        // axis mid-stroke. TouchCancel undoes this through applyOrientation.
        if(viewHeight != viewWidth){

            if(!ThemeUtils.isTablet(this)){
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
            }
            else { // isTablet
                val currentOrientation = resources.configuration.orientation

                requestedOrientation = if(currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                }
            }
        }
    }

    private fun observeViewModel() {
        // Each LiveData value wraps its content in handleContent, so the events observed here are
        // acted on through that call rather than read directly.
        mSignatureViewModel.transactionEvents.observe(this, Observer {
            // handleContent wraps each event, so a transaction event is dispatched to the
            // TransactionEventListener callbacks below.
            it.handleContent { event ->
                TransactionEventRouter.dispatch(event, this)
            }
        })

        mSignatureViewModel.viewState.observe(this, Observer {
            // TouchUp ends the step, TouchCancel restores the default orientation, and TouchDown
            // locks the orientation using the view size carried by the event.
            it.handleContent { event ->
                when(event){
                    is TouchEvent.TouchUp -> finishReadyForTransaction()
                    is TouchEvent.TouchCancel -> applyOrientation()
                    is TouchEvent.TouchDown -> updateOrientationForSize(event.viewHeight, event.viewWidth)
                }
            }
        })

        mSignatureViewModel.progressDialogLiveData.observe(this, Observer {
            // true shows the processing dialog and false dismisses it; the value is refreshed on
            // each onResumeFragments.
            if (it) {
                showTelvarixProgressDialog(
                    R.string.cy__text_transaction_processing_title,
                    R.string.cy__text_transaction_processing_description
                )
            } else {
                dismissTelvarixProgressDialog()
            }
        })
    }


    /**
     * Shown when a cancellation starts; the fail-transaction success and fail callbacks dismiss
     * it.
     */
    private fun showCancellingDialog() = showTelvarixProgressDialog(R.string.cy__credit_card_transaction_progress_cancelling)

    private fun showDisconnectedDialog() {
        // COMPLETE_TRANSACTION makes dismissing this dialog cancel the transaction and close the
        // activity through onDialogResult.
        showTelvarixInformationDialog(
            COMPLETE_TRANSACTION,
            R.drawable.cy__dialog_terminal_line_disconnected,
            getString(R.string.cy__dialog_emv_disconnect_title),
            getString(R.string.cy__dialog_emv_disconnect_description)
        )
    }


    /* ----------------------------------------------------------------------
        Telvarix dialogs
     ---------------------------------------------------------------------- */

    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Maps the dialog request code to the next step. CHARGE_TRANSACTION_RECOVERABLE_FAILURE
        // and unknown codes fall to the empty else branch, so the activity stays open after that
        // dialog.
        when (requestCode) {
            COMPLETE_TRANSACTION -> {
                completeTransaction()
                finish()
            }

            CHARGE_TRANSACTION_UNRECOVERABLE_FAILURE -> {
                setResult(RESULT_UNRECOVERABLE_FAILURE)
                finish()
            }

            AUTHORISATION_FAILURE_WITHOUT_RESPONSE -> {
                // The activity stays open; the transaction is continued as an offline decline
                // instead of finishing here.
                EmvUtils.continueTransactionOfflineDeclined()
            }

            AUTHORISATION_DECLINED -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            AUTHORISATION_DECLINED_REQUEST -> {
                // Resets the view model's transaction and keeps the signature screen open.
                mSignatureViewModel.resetTransaction()
            }

            AUTHORISATION_UNAFFECTED_CREDIT_FAILURE -> {
                // Finishes without calling setResult, so the caller gets whatever result was set
                // earlier, or the default.
                finish()
            }

            else -> {
            }
        }
    }

    // -- AUTHORISATION_AFFECTED_CREDIT_FAILURE
    override fun onAuthoriseAffectedCreditFailure(error: Error) {
        // Uses COMPLETE_TRANSACTION, so closing this error dialog cancels and finishes like the
        // back button.
        showTelvarixErrorDialog(R.drawable.cy__dialog_ng_circle_line, COMPLETE_TRANSACTION, error, null)
    }

    // -- AUTHORISATION_DECLINED
    override fun onAuthoriseDeclinedWithArqc(declined: TransactionAuthoriseWithARQC.Declined) {
        // When the decline carries an ARPC, no dialog is shown from this callback.
        if (declined.hasArpc) return

        val title: String
        val description: String
        // The reason's own text is used only when both title and detail are non-empty; if either
        // is empty, both fall back to the generic string resources.
        if (declined.reason.description.title.isNotEmpty() && declined.reason.description.detail.isNotEmpty()) {
            title = declined.reason.description.title
            description = declined.reason.description.detail
        } else {
            title = getString(R.string.cy__dialog_emv_transaction_declined_title)
            description = getString(R.string.cy__dialog_emv_transaction_declined_description)
        }

        showTelvarixInformationDialog(
            AUTHORISATION_DECLINED,
            R.drawable.cy__dialog_ng_circle_line,
            title,
            description
        )
    }

    // -- AUTHORISATION_FAILURE_WITHOUT_RESPONSE
    override fun onAuthoriseFailureWithoutResponse(error: Error) {
        // Dismissing this dialog continues the transaction as an offline decline in
        // onDialogResult.
        showTelvarixErrorDialog(R.drawable.cy__dialog_ng_circle_line, AUTHORISATION_FAILURE_WITHOUT_RESPONSE, error, null)
    }

    // -- AUTHORISATION_UNAFFECTED_CREDIT_FAILURE
    override fun onAuthoriseUnaffectedCreditFailure(error: Error) {
        // Dismissing this dialog finishes the activity without a new result.
        showTelvarixErrorDialog(R.drawable.cy__dialog_ng_circle_line, AUTHORISATION_UNAFFECTED_CREDIT_FAILURE, error, null)
    }

    // -- CHARGE_TRANSACTION_RECOVERABLE_FAILURE
    override fun onChargeTransactionRecoverableFailure(transaction: Transaction, error: Error) {
        // This request code has no branch in onDialogResult, so dismissing the dialog leaves the
        // user on the signature screen.
        showTelvarixErrorDialog(R.drawable.cy__dialog_ng_circle_line, CHARGE_TRANSACTION_RECOVERABLE_FAILURE, error, null)
    }

    // -- CHARGE_TRANSACTION_SUCCESS
    override fun onChargeTransactionSuccess(transaction: Transaction) {
        // Posts the user event, then returns RESULT_SIGNATURE_ACCEPTED (4444) with the transaction
        // under EXTRA_TRANSACTION.
        mUserEventService.postTransactionWithError(TransactionEvent.Type.CREDIT_CARD_SIGNATURE_SENT)
        setResult(
            RESULT_SIGNATURE_ACCEPTED, Intent()
                .putExtra(EXTRA_TRANSACTION, transaction)
        )
        finish()
    }

    // -- CHARGE_TRANSACTION_UNRECOVERABLE_FAILURE
    override fun onChargeTransactionUnrecoverableFailure(error: Error) {
        // Dismissing this dialog returns RESULT_UNRECOVERABLE_FAILURE (4446) and finishes.
        showTelvarixInformationDialog(
            CHARGE_TRANSACTION_UNRECOVERABLE_FAILURE,
            R.drawable.cy__dialog_ng_circle_line,
            getString(R.string.cy__error_title_transaction_abort),
            getString(R.string.cy__error_msg_transaction_abort)
        )
    }

    // -- FAIL_TRANSACTION_FAIL
    override fun onFailTransactionFail() {
        // Closes the cancelling dialog opened by onFailTransactionStart before leaving.
        dismissTelvarixProgressDialog()
        finish()
    }

    // -- FAIL_TRANSACTION_REQUEST
    override fun onFailTransactionRequest() {
        // Dismissing this dialog resets the transaction in the view model rather than finishing.
        showTelvarixInformationDialog(
            AUTHORISATION_DECLINED_REQUEST,
            R.drawable.cy__dialog_ng_icc_line,
            getString(R.string.cy__dialog_emv_transaction_declined_title),
            getString(R.string.cy__dialog_emv_transaction_declined_description)
        )
    }

    // -- FAIL_TRANSACTION_START
    override fun onFailTransactionStart() {
        showCancellingDialog()
    }

    // -- FAIL_TRANSACTION_SUCCESS
    override fun onFailTransactionSuccess() {
        // Closes the cancelling dialog before leaving; no result is set here.
        dismissTelvarixProgressDialog()
        finish()
    }


    // -- TERMINAL_DISCONNECTED
    override fun onTerminalDisconnectedAbortTransaction(requirePostAbort: Boolean) { }


    /* ----------------------------------------------------------------------
        Errors
     ---------------------------------------------------------------------- */

    private fun showEmvError(errorType: ErrorType) {
        // Only a card that is not inserted gets a dialog, whose dismissal completes the
        // transaction; other error types are ignored.
        when (errorType) {
            ErrorType.CARD_NOT_INSERTED -> {
                showTelvarixInformationDialog(
                    COMPLETE_TRANSACTION,
                    R.drawable.cy__dialog_ng_icc_line,
                    getString(R.string.cy__dialog_emv_no_card_in_slot_title),
                    getString(R.string.cy__dialog_emv_no_card_in_slot_description)
                )
            }
            else -> { }
        }
    }


    /* ----------------------------------------------------------------------
        Launcher
     ---------------------------------------------------------------------- */

    companion object Launcher {

        /**
         * Intent extra keys shared by the launcher, which writes them, and onCreate and
         * completeTransaction, which read them.
         */
        private const val EXTRA_ACTION_TYPE = "action_type"
        private const val EXTRA_TLV_DATA = "tlv_data"
        private const val EXTRA_IS_RECEIPT_PRINTING_PERMITTED = "is_receipt_printing_permitted"
        private const val EXTRA_TRANSACTION = "transaction"

        /**
         * Action strings stored in EXTRA_ACTION_TYPE; dispatchActionFromIntent picks the
         * view-model call by matching them.
         */
        private const val ACTION_ARQC = "action_arqc"
        private const val ACTION_TC = "action_tc"
        private const val ACTION_MAGSTRIPE = "action_magstripe"

        /**
         * Bundle key under which approved survives activity recreation.
         */
        private const val STATE_IS_APPROVED = "state_is_approved"

        // Dialog request codes
        private const val COMPLETE_TRANSACTION = 1
        /**
         * Every request code has a distinct value, so the when in onDialogResult can tell them
         * apart.
         */
        private const val CHARGE_TRANSACTION_RECOVERABLE_FAILURE = -2147483647
        private const val AUTHORISATION_UNAFFECTED_CREDIT_FAILURE = -2147483646
        private const val AUTHORISATION_DECLINED = -2147483645
        private const val CHARGE_TRANSACTION_UNRECOVERABLE_FAILURE = -2147483644
        private const val AUTHORISATION_FAILURE_WITHOUT_RESPONSE = -2147483643
        private const val AUTHORISATION_DECLINED_REQUEST = -2147483642

        // Activity result codes
        private const val RESULT_SIGNATURE_ACCEPTED = 4444
        /**
         * Result codes returned to the launching activity; completeTransaction sets
         * RESULT_TRANSACTION_CANCELLED only when TLV data was present.
         */
        private const val RESULT_TRANSACTION_CANCELLED = 4445
        private const val RESULT_UNRECOVERABLE_FAILURE = 4446

        /**
         * Exposed as a static method so Java callers can call it directly on SignatureActivity.
         */
        @JvmStatic
        fun startActivityForResult(activity: Activity, requestCode: Int, event: SignatureEvent, isReceiptPrintingPermitted: Boolean) {
            activity.start(requestCode, event, isReceiptPrintingPermitted)
        }

        /**
         * The action type and TLV bytes both come from the event, so one SignatureEvent fully
         * describes what the activity submits on start.
         */
        private fun Activity.start(requestCode: Int, event: SignatureEvent, isReceiptPrintingPermitted: Boolean) {
            startActivityForResult(
                Intent(this, SignatureActivity::class.java)
                    .putExtra(EXTRA_ACTION_TYPE, event.actionType)
                    .putExtra(EXTRA_TLV_DATA, event.tlvData)
                    .putExtra(EXTRA_IS_RECEIPT_PRINTING_PERMITTED, isReceiptPrintingPermitted), requestCode)
        }

        /**
         * The when has no else branch, so a new SignatureEvent subtype fails to compile until it
         * is mapped to an action string here.
         */
        private val SignatureEvent.actionType: String get() = when(this){
            is SignatureEvent.RequestWithArqc -> SignatureActivity.ACTION_ARQC
            is SignatureEvent.RequestWithTc -> SignatureActivity.ACTION_TC
            is SignatureEvent.RequestWithMagstripe -> SignatureActivity.ACTION_MAGSTRIPE
        }
    }

}
