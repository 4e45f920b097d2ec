/*
 * Provides the shared screen logic for card payment activities; concrete subclasses supply the
 * financing type, the line items and the shop, receipt and abort callbacks. onCreate injects the
 * dependencies from the user object graph and observes the view model, whose events go to
 * TransactionEventDispatcher with this activity as the handler and arrive at the
 * TransactionEventHandler overrides here. Outcomes are reported through dialogs, each shown with a
 * code; onDialogResult reads that code back to decide what to do next: restart card reading, retry
 * location, exit or continue offline. Location work starts in onStart, and the LocationClient
 * callbacks then drive permission, settings and Play Services prompts. A finished payment comes
 * back from the signature screen through onActivityResult, opens the receipt and then calls
 * onPaymentCompleted.
 */
package com.telvarix.android.core.presentation.creditcardpayment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.os.Bundle
import androidx.activity.viewModels
import com.telvarix.android.core.R
import com.telvarix.android.core.api.`object`.TransientLineItem
import com.telvarix.android.core.application.CoreApplication
import com.telvarix.android.core.application.NetworkStabilityMonitor
import com.telvarix.android.core.authorise.SignatureEvent
import com.telvarix.android.core.domain.model.FinancingType
import com.telvarix.android.core.domain.model.error.Error
import com.telvarix.android.core.domain.model.shop.Shop
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionAuthoriseWithARQC
import com.telvarix.android.core.event.UserEventService
import com.telvarix.android.core.infrastructure.service.location.LocationClient
import com.telvarix.android.core.infrastructure.service.location.LocationService
import com.telvarix.android.core.presentation.BaseActivity
import com.telvarix.android.core.presentation.checkout.ReceiptActivity
import com.telvarix.android.core.presentation.viewmodel.toFactoryProducer
import com.telvarix.android.core.service.TelvarixBluetoothService
import com.telvarix.android.core.transaction.data.TransactionData
import com.telvarix.android.core.utils.EmvUtils
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.view.dialog.TelvarixDialogListener
import com.telvarix.android.core.view.dialog.PlayServicesErrorDialogFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ResolvableApiException
import javax.inject.Inject

/**
 * The base activity for a Credit Card payment
 */

abstract class BasePaymentActivity : BaseActivity(),
        LocationClient.LocationClientListener,
        PlayServicesErrorDialogFragment.ErrorDialogListener,
        TelvarixDialogListener,
        TransactionEventHandler {

    /**
     * Two groups of codes live here. The positive request codes tag activity results and
     * permission requests. The negative dialog codes are handed to the dialog helpers and come
     * back as requestCode in onDialogResult, so each value in a group must stay distinct.
     */
    companion object {

        private const val REQUEST_CODE_PAYMENT = 666
        private const val REQUEST_CODE_UPDATE_PLAY_SERVICES = 777
        private const val REQUEST_CODE_CHANGE_LOCATION_SETTINGS = 889
        private const val REQUEST_CODE_REQUEST_LOCATION_PERMISSION = 888

        /**
         * Result codes and the extra key that onActivityResult expects from the screen started
         * with REQUEST_CODE_PAYMENT; any other result code for that request is ignored.
         */
        private const val PAYMENT_COMPLETED = 4444
        private const val PAYMENT_ERROR = 4446
        private const val EXTRA_TRANSACTION = "transaction"

        /**
         * DIALOG_CODE_INFORMATION and DIALOG_CODE_ERROR have no branch in onDialogResult, so
         * closing a dialog shown with either of them triggers no follow-up action.
         */
        private const val DIALOG_CODE_INFORMATION = -1000
        private const val DIALOG_ERROR_CODE_REQUEST_UPDATE_PLAY_SERVICES = -1001
        private const val DIALOG_ERROR_CODE_REQUEST_LOCATION_PERMISSION = -1002
        private const val DIALOG_ERROR_CODE_LOCATION_SETTINGS_REFUSED = -1004
        private const val DIALOG_ERROR_CODE_ABORT_ACTIVITY = -1005
        private const val DIALOG_ERROR_CODE_ABORT_TRANSACTION = -1006
        private const val DIALOG_ERROR_CODE_START_FINANCING = -1007
        private const val DIALOG_ERROR_CODE_ARPC_NOK = -1008
        private const val DIALOG_CODE_ERROR = -2147483647
    }

    /**
     * The viewModels delegate below reads this lateinit factory on first access, so it must be
     * injected before creditCardPaymentViewModel is touched; onCreate does the injection before
     * observeViewModel for that reason.
     */
    @Inject lateinit var creditCardPaymentViewModelFactory: CreditCardPaymentViewModel.Factory

    /**
     * Location callbacks for this client arrive through the LocationClientListener overrides of
     * this activity, and its current location is read when a payment or financing starts.
     */
    @Inject lateinit var locationClient: LocationClient
    @Inject lateinit var userEventService: UserEventService

    /**
     * Created lazily on first access and kept by the activity's ViewModelStore, so the same
     * instance is reused for the life of the activity.
     */
    val creditCardPaymentViewModel: CreditCardPaymentViewModel by viewModels(
        factoryProducer = toFactoryProducer { creditCardPaymentViewModelFactory.create() }
    )

    /**
     * The financing type of the payment.
     */
    abstract fun getFinancingType(): FinancingType

    /**
     * Transient line items of the payment.
     */
    abstract val transientLineItems: List<TransientLineItem>

    /**
     * Get the local broadcast receiver for the network stability
     */
    private val networkStabilityReceiver = object : BroadcastReceiver() {
        // Every broadcast this receiver gets shows the poor network dialog. It only gets
        // broadcasts between onResumeFragments and onPause, filtered to POOR_NETWORK_ACTION.
        override fun onReceive(context: Context, intent: Intent) {
            showPoorNetworkDialog()
        }
    }

    /**
     * Get whether receipts printing is permitted
     * @return true if receipts printing is permitted
     */
    open val isReceiptPrintingPermitted: Boolean
        get() = true

    /**
     * Exit the activity to the idle screen when there is no user object graph, otherwise inject the activity and
     * observe the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Without a user object graph nothing can be injected. super.onCreate still has to run,
        // because Android requires it, before the activity shows the idle screen and finishes.
        val objectGraph = CoreApplication.getUserObjectGraph()
        if (objectGraph == null) {
            super.onCreate(savedInstanceState)
            exitToIdleScreen()
            return
        }
        val uiComponent = objectGraph.coreUserUiComponentBuilder().build()
        // Injection runs before super.onCreate and observeViewModel, so the lateinit fields are
        // set before any later code reads them.
        uiComponent.inject(this)
        super.onCreate(savedInstanceState)
        observeViewModel()
    }

    /**
     * Called when the shop has been loaded.
     * @param shop the loaded shop.
     */
    abstract fun onShopLoaded(shop: Shop)

    override fun onResume() {
        super.onResume()
        // Paired with launchSignatureScreen, which calls startAccepting just before leaving for
        // the signature screen; coming back here stops it again.
        creditCardPaymentViewModel.stopAccepting()
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Runs on every fragment resume. registerNetworkReceiver unregisters first, so repeated
        // resumes leave a single registration.
        registerNetworkReceiver()
        // Card reading is stopped on resume. Closing a dialog that uses
        // DIALOG_ERROR_CODE_ABORT_TRANSACTION restarts it in onDialogResult.
        creditCardPaymentViewModel.stopCardReading()
    }

    override fun onStart() {
        super.onStart()
        // Requested on every start. Results arrive asynchronously through the onLocation and
        // onPlayServices callbacks below.
        locationClient.requestLocation(this)
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here keeps poor-network dialogs from being shown while the activity is not
        // in the foreground.
        unregisterNetworkReceiver()
    }

    /**
     * Start a credit card payment with the current location.
     * @param transactionData data used to initiate a payment.
     */
    fun startPayment(
        transactionData: TransactionData,
        lineItems: List<TransientLineItem>,
        financingType: FinancingType
    ) {
        // locationClient.location is read at call time, so the payment uses whatever location the
        // client holds at that moment rather than a fresh fix.
        creditCardPaymentViewModel.startPayment(
            lineItems,
            locationClient.location,
            financingType,
            transactionData
        )
    }

    abstract override fun onCardNotInsertedAbortTransaction(requirePostAbort: Boolean)

    abstract override fun onFailTransactionRequest()

    /**
     * The terminal has been disconnected and the transaction has been cancelled.
     * @param requirePostAbort
     */
    override fun onTerminalDisconnectedAbortTransaction(requirePostAbort: Boolean) {
        // With requirePostAbort false the abort is silent. Otherwise the dialog's code makes
        // onDialogResult restart card reading once it is closed.
        if (!requirePostAbort) return
        showTelvarixInformationDialog(
            DIALOG_ERROR_CODE_ABORT_TRANSACTION,
            R.drawable.cy__dialog_ng_circle_line,
            null,
            getString(R.string.cy__error_msg_transaction_abort)
        )
    }

    /**
     * Show why the authorisation with ARQC has been declined, unless the declined authorisation has an ARPC.
     *
     * @param declined information about the declined authorisation
     */
    override fun onAuthoriseDeclinedWithArqc(declined: TransactionAuthoriseWithARQC.Declined) {
        if (declined.hasArpc) return
        val title: String
        val body: String
        // Both server texts must be non-empty to be used. For example, a title with an empty
        // detail falls back to both default strings, so a server title is never paired with a
        // default body.
        if (declined.reason.description.title.isNotEmpty() && declined.reason.description.detail.isNotEmpty()) {
            title = declined.reason.description.title
            body = declined.reason.description.detail
        } else {
            title = getString(R.string.cy__dialog_emv_transaction_declined_title)
            body = getString(R.string.cy__dialog_emv_transaction_declined_description)
        }
        showTelvarixInformationDialog(
            DIALOG_CODE_ERROR,
            R.drawable.cy__dialog_ng_circle_line,
            title,
            body
        )
    }

    /**
     * DIALOG_CODE_ERROR has no branch in onDialogResult, so this failure is only reported and the
     * transaction flow is not resumed here.
     */
    override fun onAuthoriseUnaffectedCreditFailure(error: Error) {
        showTelvarixErrorDialog(
            R.drawable.cy__dialog_ng_circle_line,
            DIALOG_CODE_ERROR,
            error,
            null
        )
    }

    /**
     * Unlike the unaffected case, this dialog code makes onDialogResult restart card reading when
     * the dialog is closed.
     */
    override fun onAuthoriseAffectedCreditFailure(error: Error) {
        showTelvarixErrorDialog(
            R.drawable.cy__dialog_ng_circle_line,
            DIALOG_ERROR_CODE_ABORT_TRANSACTION,
            error,
            null
        )
    }

    /**
     * When this dialog closes, DIALOG_ERROR_CODE_ARPC_NOK routes onDialogResult to
     * EmvUtils.continueTransactionOfflineDeclined.
     */
    override fun onAuthoriseFailureWithoutResponse(error: Error) {
        showTelvarixErrorDialog(
            R.drawable.cy__dialog_ng_circle_line,
            DIALOG_ERROR_CODE_ARPC_NOK,
            error,
            null
        )
    }

    /**
     * Reports the failure only: DIALOG_CODE_ERROR leads to no action in onDialogResult, and
     * statusCode is not used.
     */
    override fun onDetermineTransactionFail(statusCode: Int, error: Error) {
        showTelvarixErrorDialog(
            R.drawable.cy__dialog_ng_circle_line,
            DIALOG_CODE_ERROR,
            error,
            null
        )
    }

    /**
     * Charge transaction error. Inform user with error image.
     */
    override fun onChargeTransactionError() {
        showTelvarixInformationDialog(
            DIALOG_CODE_INFORMATION,
            R.drawable.cy__dialog_ng_circle_line,
            getString(R.string.cy__error_title_transaction_error),
            getString(R.string.cy__error_msg_transaction_error)
        )
    }

    /**
     * Charge transaction fail.
     * @param error the error of the charge operation.
     */
    override fun onChargeTransactionFail(error: Error) {
        // Uses the error's own texts unless the title is blank or the body is empty. In that case
        // both are replaced by the abort strings, so custom and default texts are never mixed.
        var title: String? = error.messageTitle
        var body: String? = error.messageBody
        if (title.isNullOrBlank() || body.isNullOrEmpty()) {
            title = getString(R.string.cy__error_title_transaction_abort)
            body = getString(R.string.cy__error_msg_transaction_abort)
        }
        showTelvarixInformationDialog(
            DIALOG_CODE_INFORMATION,
            R.drawable.cy__dialog_ng_circle_line,
            title,
            body
        )
    }

    override fun onChargeTransactionSuccess(transaction: Transaction) {
        // Success from the charge goes straight to the receipt, the same path as a completed
        // payment returned in onActivityResult.
        openReceipt(transaction)
    }

    /**
     * called when we fail to start a transaction
     * @param statusCode
     * @param error
     */
    override fun onCreateTransactionFail(statusCode: Int, error: Error) {
        // statusCode is not used; only the error reaches the dialog, and DIALOG_CODE_ERROR gives
        // no follow-up action.
        showTelvarixErrorDialog(
            R.drawable.cy__dialog_ng_circle_line,
            DIALOG_CODE_ERROR,
            error,
            null
        )
    }

    /**
     * Request the signature to user to complete the transaction.
     */
    override fun onRequestSignature(event: SignatureEvent) {
        launchSignatureScreen(event)
    }

    /**
     * Routes results by the request code used when the other screen or resolution was started.
     * Unknown codes go to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE_UPDATE_PLAY_SERVICES -> {
                locationClient.onPlayServicesResult(resultCode)
            }
            REQUEST_CODE_PAYMENT -> {
                if (resultCode == PAYMENT_ERROR) {
                    exitToIdleScreen()
                    return
                }
                // A completed result without a Transaction extra opens no receipt. Results other
                // than PAYMENT_ERROR and PAYMENT_COMPLETED leave the activity as it is.
                if (resultCode == PAYMENT_COMPLETED) {
                    val transaction = data?.getParcelableExtra<Transaction>(EXTRA_TRANSACTION)
                    if (transaction != null) {
                        openReceipt(transaction)
                    }
                }
            }
            REQUEST_CODE_CHANGE_LOCATION_SETTINGS -> {
                locationClient.onLocationSettingsResult(resultCode)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Cancelling the Play Services error dialog does not end the flow; it brings back the
     * retry/cancel confirmation dialog instead.
     */
    override fun onErrorDialogCancelled() {
        showPlayServicesDialog()
    }

    override fun onErrorDialogDismissed(canUserResolve: Boolean) {
        // Only an unresolvable Play Services problem closes the screen. A resolvable one waits for
        // the update result that arrives with REQUEST_CODE_UPDATE_PLAY_SERVICES.
        if (!canUserResolve) {
            exitToIdleScreen()
        }
    }

    /**
     * requestCode here is the dialog code passed when the dialog was shown, not an activity
     * request code.
     */
    override fun onDialogResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            DIALOG_ERROR_CODE_ABORT_ACTIVITY -> {
                exitToIdleScreen()
            }
            DIALOG_ERROR_CODE_ABORT_TRANSACTION -> {
                creditCardPaymentViewModel.startCardReading()
            }
            DIALOG_ERROR_CODE_REQUEST_UPDATE_PLAY_SERVICES, DIALOG_ERROR_CODE_LOCATION_SETTINGS_REFUSED -> {
                // The Play Services and refused-location-settings confirmations share this rule:
                // the positive button retries the location request, and any other button exits to
                // the idle screen.
                if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                    locationClient.requestLocation(this)
                } else {
                    exitToIdleScreen()
                }
            }
            DIALOG_ERROR_CODE_START_FINANCING -> {
                // Financing reuses the subclass's transientLineItems and getFinancingType with the
                // location the client currently holds.
                val location = locationClient.location
                creditCardPaymentViewModel.startFinancing(
                    transientLineItems,
                    location,
                    getFinancingType()
                )
            }
            DIALOG_ERROR_CODE_REQUEST_LOCATION_PERMISSION -> {
                // The rationale dialog has been read, so the system permission prompt follows; its
                // answer returns in onRequestPermissionsResult.
                requestLocationPermission()
            }
            DIALOG_ERROR_CODE_ARPC_NOK -> {
                EmvUtils.continueTransactionOfflineDeclined()
            }
        }
    }

    override fun onLocationServicesAvailable() {
        // A disabled Bluetooth only produces a warning; the ready-for-transaction image is still
        // displayed either way.
        if (!TelvarixBluetoothService.isBluetoothEnabled(this)) {
            showTelvarixInformationDialog(
                DIALOG_CODE_INFORMATION,
                0,
                getString(R.string.cy__error_title_bluetooth_enable),
                getString(R.string.cy__error_msg_bluetooth_enable)
            )
        }
        EmvUtils.displayImage(EmvUtils.Image.READY_FOR_TRANSACTION)
    }

    override fun onLocationSettingsChangeRefused() {
        // The answer comes back in onDialogResult under the shared branch: retry on the positive
        // button, otherwise exit.
        showTelvarixConfirmationDialog(
            DIALOG_ERROR_CODE_LOCATION_SETTINGS_REFUSED,
            0,
            getString(R.string.cy__payment_location_warning_title),
            getString(R.string.cy__payment_location_warning_description)
        )
    }

    override fun onLocationSettingsInvalid() {
        // DIALOG_ERROR_CODE_ABORT_ACTIVITY makes onDialogResult exit to the idle screen once this
        // dialog is closed.
        showTelvarixInformationDialog(
            DIALOG_ERROR_CODE_ABORT_ACTIVITY,
            0,
            getString(R.string.cy__payment_location_error_title),
            getString(R.string.cy__payment_location_error_description)
        )
    }

    override fun onLocationSettingsChangeRequired(resolvableApiException: ResolvableApiException) {
        try {
            // Display an empty screen to user waiting for location settings to
            // change
            EmvUtils.displayIdleScreen()
            // The user's choice returns to onActivityResult under
            // REQUEST_CODE_CHANGE_LOCATION_SETTINGS and is handed back to locationClient. If
            // sending fails, the exception is only logged and no further callback follows.
            resolvableApiException.startResolutionForResult(this, REQUEST_CODE_CHANGE_LOCATION_SETTINGS)
        } catch (e: IntentSender.SendIntentException) {
            Logger.error("can not start a resolution!", e)
        }

    }

    override fun onLocationPermissionsRefused() {
        // Permanent refusal ends the screen: closing this dialog exits through the ABORT_ACTIVITY
        // branch.
        showTelvarixInformationDialog(
            DIALOG_ERROR_CODE_ABORT_ACTIVITY,
            0,
            getString(R.string.cy__payment_location_permission_permanent_refusal_warning_title),
            getString(R.string.cy__payment_location_permission_permanent_refusal_warning_description)
        )
    }

    override fun onLocationPermissionsRequired(vararg permissions: String) {
        EmvUtils.displayIdleScreen()
        // One permission needing a rationale is enough to show the dialog and stop. For example,
        // with two permissions where only the second needs a rationale, the dialog is still shown
        // and no request is made yet.
        for (permission in permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                showTelvarixInformationDialog(
                    DIALOG_ERROR_CODE_REQUEST_LOCATION_PERMISSION,
                    0,
                    getString(R.string.cy__payment_location_permission_rationale_title),
                    getString(R.string.cy__payment_location_permission_rationale_description)
                )
                return
            }
        }
        requestLocationPermission()
    }

    override fun onPlayServicesUnavailable() {
        exitToIdleScreen()
    }

    override fun onPlayServicesActionRequired(googlePlayServicesStatus: Int) {
        // When hasSavedInstanceState() is true the error dialog is skipped, so nothing further
        // happens for this status.
        if (hasSavedInstanceState()) {
            return
        }
        // The dialog is built for the status that was passed in.
        PlayServicesErrorDialogFragment
                .newInstance(googlePlayServicesStatus, REQUEST_CODE_UPDATE_PLAY_SERVICES)
                .show(supportFragmentManager, "google_play_service")
    }

    override fun onPlayServicesActionRefused() {
        showPlayServicesDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for the location permission request are forwarded to the location client;
        // other request codes are left to the superclass.
        if (requestCode == REQUEST_CODE_REQUEST_LOCATION_PERMISSION) {
            locationClient.onPermissionsResult(permissions, grantResults)
        }
    }

    /**
     * Open the receipt of the [Transaction].
     * @param transaction the [Transaction].
     */
    private fun openReceipt(transaction: Transaction) {
        // The receipt is started first, and onPaymentCompleted runs afterwards, as its KDoc
        // states; subclasses rely on that order.
        ReceiptActivity.startActivity(
            this@BasePaymentActivity,
            transaction.identifier,
            true,
            isReceiptPrintingPermitted
        )

        onPaymentCompleted(transaction)
    }

    /**
     * Called after the receipt of the completed [Transaction] has been opened.
     */
    abstract fun onPaymentCompleted(transaction: Transaction)

    /**
     * Display the idle screen and finish the activity
     */
    private fun exitToIdleScreen() {
        EmvUtils.displayIdleScreen()
        finish()
    }

    /**
     * Register the network stability receiver in order to know when when network is poor during a payment
     */
    private fun registerNetworkReceiver() {
        // Unregistering before registering keeps a single registration across repeated
        // onResumeFragments calls.
        unregisterNetworkReceiver()
        registerLocalReceiver(
            networkStabilityReceiver,
            IntentFilter(NetworkStabilityMonitor.IntentActions.POOR_NETWORK_ACTION)
        )
    }

    /**
     * Request location permission
     */
    private fun requestLocationPermission() {
        // Uses the same request code that onRequestPermissionsResult checks, so the grant results
        // reach locationClient.
        requestPermissions(
            LocationService.LOCATION_PERMISSIONS,
            REQUEST_CODE_REQUEST_LOCATION_PERMISSION
        )
    }

    private fun observeViewModel() {
        // Each event is unwrapped through handleContent and passed to TransactionEventDispatcher
        // with this activity as the handler.
        creditCardPaymentViewModel.publicEvents.observe(this) {
            it.handleContent { event ->
                TransactionEventDispatcher.dispatch(event, this)
            }
        }
        creditCardPaymentViewModel.getProgressState().observe(this) {
            updateProgressDialog(state = it)
        }
        // Each shop the view model publishes is forwarded to the subclass's onShopLoaded.
        creditCardPaymentViewModel.getShop().observe(this) {
            onShopLoaded(shop = it)
        }
    }

    private fun updateProgressDialog(state: ProgressDialogState) {
        // Each listed state shows its own progress text, and NONE dismisses the dialog. Any other
        // state hits the empty else branch, leaving the current progress dialog unchanged.
        when (state) {
            ProgressDialogState.READING_IC_CARD -> {
                showTelvarixProgressDialog(R.string.cy__dialog_emv_reading_ic_card_title)
            }
            ProgressDialogState.CANCELLING -> {
                showTelvarixProgressDialog(R.string.cy__credit_card_transaction_progress_cancelling)
            }
            ProgressDialogState.TRANSACTION_PROCESSING -> {
                showTelvarixProgressDialog(
                    R.string.cy__text_transaction_processing_title,
                    R.string.cy__text_transaction_processing_description
                )
            }
            ProgressDialogState.NONE -> {
                dismissTelvarixProgressDialog()
            }
            else -> {
            }
        }
    }

    /**
     * Show the Google Play Service error dialog
     */
    private fun showPlayServicesDialog() {
        // Sharing its code with the refused-location dialog means Retry re-requests the location
        // and Cancel exits to the idle screen.
        showTelvarixConfirmationDialog(
            DIALOG_ERROR_CODE_REQUEST_UPDATE_PLAY_SERVICES,
            0,
            getString(R.string.cy__payment_google_play_services_action_required_title),
            getString(R.string.cy__payment_google_play_services_action_required_description),
            getString(R.string.cy__label_retry),
            getString(R.string.cy__label_cancel)
        )
    }

    /**
     * Start the Signature screen to allow the User to sign the transaction.
     * @param event the [SignatureEvent]
     */
    private fun launchSignatureScreen(event: SignatureEvent) {
        // Open dialogs are dismissed before the signature screen starts. Its result comes back in
        // onActivityResult under REQUEST_CODE_PAYMENT.
        dismissTelvarixDialog()
        dismissTelvarixProgressDialog()
        SignatureActivity.startActivityForResult(
            this,
            REQUEST_CODE_PAYMENT,
            event,
            isReceiptPrintingPermitted
        )
        // Accepting is started only here. onResume stops it again when this activity returns to
        // the foreground.
        creditCardPaymentViewModel.startAccepting()
    }

    /**
     * Show the network poor network dialog
     */
    private fun showPoorNetworkDialog() {
        // The information code gives this dialog no follow-up action; the payment continues
        // unchanged after it is closed.
        showTelvarixInformationDialog(
            DIALOG_CODE_INFORMATION,
            0,
            getString(R.string.cy__network_connection_poor_title),
            getString(R.string.cy__network_connection_poor_msg)
        )
    }

    /**
     * Unregister the network stability receiver
     */
    private fun unregisterNetworkReceiver() {
        // Called from onPause and before every registration, so the receiver is registered only
        // while the activity is resumed.
        unregisterLocalReceiver(networkStabilityReceiver)
    }

}
