/*
 * Runs a scan-to-pay screen for WeChat Pay on top of the superclass camera scanner. onCreate
 * rejects a negative or missing amount, injects fields from the user component and creates a
 * WechatPayPaymentViewModel. A QR code inside a centred target area starts a payment, but only
 * while no payment is processing and location is ready. The view model's status is routed by
 * resource kind to handlers that swap progress dialogs and a single tagged progress monitor, and
 * that pass successes to subclasses. Location client callbacks set a resolving flag and open
 * dialogs whose results come back through onDialogResult.
 */
package com.telvarix.android.core.presentation.wechatpaypayment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telvarix.android.core.R;
import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.application.CoreUserComponent;
import com.telvarix.android.core.domain.model.error.Error;
import com.telvarix.android.core.domain.model.transaction.TestTransaction;
import com.telvarix.android.core.domain.model.transaction.Transaction;
import com.telvarix.android.core.event.TransactionEvent;
import com.telvarix.android.core.event.UserEventService;
import com.telvarix.android.core.infrastructure.preferences.ApplicationPreferences;
import com.telvarix.android.core.infrastructure.service.location.LocationClient;
import com.telvarix.android.core.infrastructure.service.location.LocationService;
import com.telvarix.android.core.presentation.ActivityScope;
import com.telvarix.android.core.presentation.TerminalHelpConstants;
import com.telvarix.android.core.presentation.barcodescan.BaseBarcodeScanActivity;
import com.telvarix.android.core.presentation.barcodescan.CameraFacing;
import com.telvarix.android.core.presentation.barcodescan.DetectedBarcode;
import com.telvarix.android.core.presentation.common.ContentItem;
import com.telvarix.android.core.presentation.viewmodel.FactoryKt;
import com.telvarix.android.core.presentation.viewmodel.Resource;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.Cancelled;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.Completed;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.ConfirmationFailed;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.Confirmed;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.Confirming;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.Dismissed;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.Finishing;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.Invalid;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.NotConfirmed;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.Processing;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.Succeeded;
import com.telvarix.android.core.presentation.wechatpaypayment.WechatPayPaymentStatus.TestSucceeded;
import com.telvarix.android.core.utils.Logger;
import com.telvarix.android.core.utils.PermissionUtils;
import com.telvarix.android.core.utils.StringUtils;
import com.telvarix.android.core.view.ProgressMonitorDialogFragment;
import com.telvarix.android.core.view.dialog.TelvarixDialogListener;
import com.google.android.gms.common.api.ResolvableApiException;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@ActivityScope
public abstract class BaseWechatPayPaymentActivity extends BaseBarcodeScanActivity implements ProgressMonitorDialogFragment.ActionListener, TerminalHelpConstants, TelvarixDialogListener, LocationClient.LocationClientListener {
    @Inject
    ApplicationPreferences mApplicationPreferences;

    /**
     * Bound by ButterKnife in onCreate. It is shown or hidden by the sandboxed observer.
     */
    @BindView(R.id.cy__test_account_warning)
    View mTestAccountWarning;

    @Inject
    protected LocationClient mLocationClient;

    @Inject
    UserEventService mUserEventService;

    @Inject
    WechatPayPaymentViewModel.Factory mWeChatPayPaymentViewModelFactory;

    /**
     * Stays null when onCreate finishes early because there is no user component.
     */
    protected WechatPayPaymentViewModel wechatPayPaymentViewModel;

    /**
     * True while a location problem is being resolved: a settings change, a refused change,
     * invalid settings or missing permissions. onStartScanner skips location requests while it is
     * set. It is saved in onSaveInstanceState and restored in onCreate, and only
     * onLocationServicesAvailable clears it.
     */
    private boolean resolvingLocationServiceIssue;

    /**
     * Ready means location is enabled and PermissionUtils reports the LOCATION_PERMISSIONS as
     * granted. onBarcodesDetected ignores every scan until both hold.
     */
    private boolean isLocationReady() {
        return mLocationClient.isLocationEnabled()
                && PermissionUtils.hasPermissions(this, LocationService.LOCATION_PERMISSIONS);
    }

    private void observeViewModel() {
        wechatPayPaymentViewModel = FactoryKt.viewModelProvider(this, () ->
                mWeChatPayPaymentViewModelFactory.create())
                .get(WechatPayPaymentViewModel.class);

        // Each Resource subtype goes to its own handler: Success to handleTransactionState,
        // Loading to handleProgressState, and Failure to handleTransactionError together with its
        // Error. Any other subtype is ignored.
        final Observer<Resource<WechatPayPaymentStatus>> statusObserver = resource -> {
            if (resource instanceof Resource.Success) {
                Resource.Success<WechatPayPaymentStatus> resourceSuccess = (Resource.Success<WechatPayPaymentStatus>) resource;
                handleTransactionState(resourceSuccess.getData());
            } else if (resource instanceof Resource.Loading) {
                Resource.Loading<WechatPayPaymentStatus> resourceLoading = (Resource.Loading<WechatPayPaymentStatus>) resource;
                handleProgressState(resourceLoading.getData());
            } else if (resource instanceof Resource.Failure) {
                Resource.Failure<WechatPayPaymentStatus> resourceFailure = (Resource.Failure<WechatPayPaymentStatus>) resource;
                handleTransactionError(resourceFailure.getData(), resourceFailure.getError());
            }
        };
        // The observer is bound to this activity's lifecycle, so it only receives updates while
        // the activity is at least started, and it is removed on destroy.
        wechatPayPaymentViewModel.getStatus2().observe(this, statusObserver);

        // A value of false hides the warning with GONE, so it takes no layout space.
        final Observer<Boolean> warningObserver = (sandboxed) ->
                mTestAccountWarning.setVisibility(sandboxed ? View.VISIBLE : View.GONE);

        wechatPayPaymentViewModel.getSandboxed().observe(this, warningObserver);
    }

    // Lifecycle methods

    @Override
    protected int getLayout() {
        return R.layout.cy__activity_wechat_pay_payment;
    }

    @Override
    protected int getToolBarId() {
        return R.id.cy__toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fetched from the base graph before super.onCreate, so the field is set even when the
        // user component is missing and the activity finishes. The injection below assigns it
        // again.
        mApplicationPreferences = CoreApplication.getBaseObjectGraph().applicationPreferences();
        super.onCreate(savedInstanceState);
        // Runs before injection, so a negative or missing amount throws before any view model
        // exists.
        checkAmountExtra(getIntent());

        // Inject fields on user component
        CoreUserComponent coreUserComponent = CoreApplication.getUserObjectGraph();
        // Without a user graph the screen finishes without binding views or creating the view
        // model.
        if (coreUserComponent == null) {
            finish();
        } else {
            // Inject fields
            coreUserComponent.coreUserUiComponentBuilder()
                    .build()
                    .inject(this);

            // Bind views
            ButterKnife.bind(this);

            // Initialize toolbar
            setToolbarActionBarDisplayHomeAsUpEnabled(true);
            // The title shows the amount extra formatted by StringUtils.currencyValue.
            setToolbarActionBarTitle(StringUtils.currencyValue(getAmount()));

            // Restores the flag so that a recreated activity does not start a new location request
            // while a resolution from before recreation is still pending.
            if (savedInstanceState != null) {
                resolvingLocationServiceIssue = savedInstanceState.getBoolean("is_resolving_location_service_issue", false);
            }

            // Observe the view model
            observeViewModel();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Refresh status
        wechatPayPaymentViewModel.refreshStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Save camera facing setting
        mApplicationPreferences.saveWeChatPayScanCameraFacing(getCurrentCameraFacing().toString());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_resolving_location_service_issue", resolvingLocationServiceIssue);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1838 is the request code passed to startResolutionForResult in
        // onLocationSettingsChangeRequired. Only that result is forwarded to the location client.
        if (1838 == requestCode) {
            mLocationClient.onLocationSettingsResult(resultCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1556 is the request code used by requestLocationPermissions.
        if (1556 == requestCode && mLocationClient != null) {
            mLocationClient.onPermissionsResult(permissions, grantResults);
        }
    }

    // Scanner methods

    @Override
    public void onStartScanner() {
        super.onStartScanner();

        // Request location
        if (mLocationClient != null && !resolvingLocationServiceIssue) {
            mLocationClient.requestLocation(this);
        }
    }

    @Override
    public void onBarcodesDetected(List<DetectedBarcode> barcodeList) {
        // Only the first barcode in list order that lies inside the target area is used. If none
        // does, nothing happens and scanning continues.
        if (!wechatPayPaymentViewModel.isProcessing() && isLocationReady()) {
            DetectedBarcode barcode = null;
            for (DetectedBarcode candidate : barcodeList) {
                if (candidate.isInsideTargetArea()) {
                    barcode = candidate;
                    break;
                }
            }

            if (barcode != null) {
                // Scanning pauses before the payment starts, so later detections cannot start a
                // second payment. It resumes through resumeOrStartScanning after an OK action,
                // after a payment error dialog, or on Confirmed.
                pauseScanning();
                wechatPayPaymentViewModel.startPayment(getAmount(), getMemo(), barcode.getRawValue(), mLocationClient.getLocation());
            }
        }
    }

    @Override
    protected void onCameraViewSizeDetermined(int width, int height) {
        // The target area is recomputed each time the camera view size is reported, so it stays
        // centred for the current size.
        setBarcodeTargetArea(computeBarcodeTargetArea(width, height));
    }

    // Data

    protected int getAmount() {
        // Returns -1 when the extra is absent. checkAmountExtra rejects any negative value in
        // onCreate, so once onCreate has passed, the value is 0 or more.
        return getIntent().getIntExtra("amount", -1);
    }

    protected String getMemo() {
        // Null when the caller passed no memo.
        return getIntent().getStringExtra("memo");
    }

    @Override
    protected CameraFacing getInitialCameraFacing() {
        // Falls back to the superclass default when nothing is saved, or when the saved name is
        // not a CameraFacing constant. In that case valueOf throws IllegalArgumentException, which
        // is swallowed.
        String s = mApplicationPreferences.getWeChatPayScanCameraFacing();
        if (s != null) {
            try {
                return CameraFacing.valueOf(s);
            } catch (IllegalArgumentException ignore) {
            }
        }
        return super.getInitialCameraFacing();
    }

    // Private methods

    private static void checkAmountExtra(Intent intent) {
        // Example: an amount of 0 passes. A missing extra reads as -1 and throws.
        if (intent.getIntExtra("amount", -1) < 0) {
            throw new IllegalArgumentException("Amount must be at least 0.");
        }
    }

    /**
     * Subclasses build their launch intent with this method. Besides the amount and memo, the
     * extras limit the scanner to the single format in the list, allow switching cameras, and
     * supply the string ids for the instructions and the camera permission rationale.
     */
    protected static Intent createIntent(Activity activity, Class<? extends BaseWechatPayPaymentActivity> clazz, int amount, String memo) {
        // Barcode formats (256: QR code)
        ArrayList<Integer> formats = new ArrayList<>(1);
        formats.add(256);

        // Intent
        return new Intent(activity, clazz)
                .putExtra("amount", amount)
                .putExtra("memo", memo)
                .putExtra("barcode_formats", formats)
                .putExtra("is_camera_selection_allowed", true)
                .putExtra("user_instructions", R.string.cy__wechat_pay_scan_instructions)
                .putExtra("camera_permission_rationale_description", R.string.cy__wechat_pay_camera_permission_rationale_description);
    }

    /**
     * Builds a square of the configured side length centred in the camera view. Example: with
     * width 1080, height 1920 and a side of 600 px, half is 300 and the centre is (540, 960),
     * giving Rect(240, 660, 840, 1260). An odd side of 601 also gives half 300, so the square is
     * 600 px.
     */
    private Rect computeBarcodeTargetArea(int width, int height) {
        int centerX = width / 2;
        int centerY = height / 2;
        int half = getResources().getDimensionPixelOffset(R.dimen.cy__qr_code_scan_target_area_side_length) / 2;
        int left = centerX - half;
        int right = centerX + half;
        int top = centerY - half;
        int bottom = centerY + half;
        return new Rect(left, top, right, bottom);
    }

    // Methods related to progress monitor

    @Override
    public void onActionTaken(ProgressMonitorDialogFragment dialogFragment, ProgressMonitorDialogFragment.Action action) {
        // OK resumes scanning whatever the monitor type. CANCEL cancels the payment only from the
        // customer confirmation monitor; a CANCEL on any other type does nothing here.
        switch (action) {
            case OK:
                // Resume or start scanning
                resumeOrStartScanning();
                break;

            case CANCEL:
                if (PROGRESS_MONITOR_TYPE__CUSTOMER_CONFIRMATION.equals(dialogFragment.getType())) {
                    wechatPayPaymentViewModel.cancel();
                }
                break;
        }
    }

    /**
     * At most one monitor exists, under the tag "progress_monitor". Asking for the type already
     * shown does nothing. A different type dismisses the old monitor first. The fifth argument to
     * newInstance is always false here.
     */
    private void showProgressMonitor(String type, String title, String message, String okText, boolean showButtons, boolean enableOkButton, boolean enableCancelButton, boolean showCancelButton, boolean showAlternate) {
        if (hasSavedInstanceState()) {
            // Fragment transactions are skipped once the state has been saved
            return;
        }

        ProgressMonitorDialogFragment f = findProgressMonitor();
        if (f != null) {
            if (f.getType().equals(type)) {
                return;
            }
            f.dismiss();
        }

        ProgressMonitorDialogFragment
                .newInstance(type, title, message, okText, false, showButtons, enableOkButton, enableCancelButton, showCancelButton, showAlternate)
                .show(getSupportFragmentManager(), "progress_monitor");
    }

    private void dismissProgressMonitor() {
        if (hasSavedInstanceState()) {
            // Fragment transactions are skipped once the state has been saved
            return;
        }

        ProgressMonitorDialogFragment f = findProgressMonitor();
        if (f != null) {
            f.dismiss();
        }
    }

    private void dismissProgressMonitorByTag(String type) {
        if (hasSavedInstanceState()) {
            // Fragment transactions are skipped once the state has been saved
            return;
        }

        ProgressMonitorDialogFragment f = findProgressMonitor();
        if (f != null && f.getType().equals(type)) {
            f.dismiss();
        }
    }

    private ProgressMonitorDialogFragment findProgressMonitor() {
        return (ProgressMonitorDialogFragment) getSupportFragmentManager().findFragmentByTag("progress_monitor");
    }

    /**
     * Returns null when no monitor is shown or when the shown one has a different type.
     */
    private ProgressMonitorDialogFragment findProgressMonitorByTag(String type) {
        ProgressMonitorDialogFragment f = findProgressMonitor();
        if (f != null && f.getType().equals(type)) {
            return f;
        }
        return null;
    }

    private static final String PROGRESS_MONITOR_TYPE__CUSTOMER_CONFIRMATION = "customer_confirmation";
    private static final String PROGRESS_MONITOR_TYPE__ABORT_DUE_TO_TIMEOUT = "abort_due_to_timeout";

    private void showProcessingProgress() {
        showTelvarixProgressDialog(R.string.cy__text_transaction_processing_title, R.string.cy__text_transaction_processing_description);
    }

    private void showCancellingProgress() {
        showTelvarixProgressDialog(R.string.cy__wechat_pay_transaction_progress_cancelling);
    }

    private void hideProgressDialog() {
        dismissTelvarixProgressDialog();
    }

    // Methods related to customer confirmation

    private void showCustomerConfirmationProgress() {
        // The arguments map in order to okText null, showButtons false, enableOkButton false,
        // enableCancelButton true, showCancelButton true and showAlternate true. A CANCEL from
        // this monitor reaches onActionTaken, which cancels the payment.
        showProgressMonitor(
                PROGRESS_MONITOR_TYPE__CUSTOMER_CONFIRMATION,
                getString(R.string.cy__wechat_pay_request_customer_confirmation_title),
                getString(R.string.cy__wechat_pay_request_customer_confirmation_description),
                null,
                false,
                false,
                true,
                true,
                true
        );
    }

    private void hideCustomerConfirmation() {
        dismissProgressMonitorByTag(PROGRESS_MONITOR_TYPE__CUSTOMER_CONFIRMATION);
    }

    /**
     * Shows buttons, but OK and cancel are disabled and cancel is hidden, so the operator cannot
     * act until showAbortSucceeded changes the monitor.
     */
    private void showTimeoutAbortProgress() {
        showProgressMonitor(
                PROGRESS_MONITOR_TYPE__ABORT_DUE_TO_TIMEOUT,
                getString(R.string.cy__wechat_pay_customer_confirmation_timed_out_title),
                getString(R.string.cy__wechat_pay_aborting_transaction),
                null,
                false,
                true,
                false,
                false,
                true
        );
    }

    /**
     * If the timeout monitor is already up, its message is replaced in place. Otherwise a new one
     * opens with buttons shown and OK enabled, and any monitor of another type is dismissed first.
     * Its OK then resumes scanning through onActionTaken.
     */
    private void showAbortSucceeded() {
        ProgressMonitorDialogFragment fragment = findProgressMonitorByTag(PROGRESS_MONITOR_TYPE__ABORT_DUE_TO_TIMEOUT);
        String message = getString(R.string.cy__wechat_pay_abort_succeeded);
        if (fragment == null) {
            showProgressMonitor(
                    PROGRESS_MONITOR_TYPE__ABORT_DUE_TO_TIMEOUT,
                    getString(R.string.cy__wechat_pay_customer_confirmation_timed_out_title),
                    message,
                    null,
                    true,
                    true,
                    false,
                    false,
                    false
            );
        } else {
            fragment.resetWithMessage(message);
        }
    }

    // Methods related to payment processing errors

    private void showPaymentError(Error error) {
        // For the error type "test_transaction_invalid", this ContentItem sets the icon, title and
        // text to the test-transaction ones. Other error types are not changed by this override.
        showTelvarixErrorDialog(R.drawable.cy__dialog_ng_circle_line, DIALOG_REQUEST_CODE__PAYMENT_ERROR, error, new ContentItem() {
            @Override
            public void setDescription(String errorType) {
                if ("test_transaction_invalid".equals(errorType)) {
                    setId(R.drawable.cy__dialog_ng_circle_line);
                    setTitle(getString(R.string.cy__wechat_pay_test_transaction_invalid_title));
                    setText(getString(R.string.cy__wechat_pay_test_transaction_invalid_description));
                }
            }
        });
    }

    // Callback methods of TelvarixDialogListener

    private static final int DIALOG_REQUEST_CODE__PAYMENT_ERROR = -2000;
    /**
     * Any request code not handled below falls through to super.onDialogResult.
     */
    private static final int DIALOG_REQUEST_CODE__LOCATION_PERMISSION_RATIONALE = -2001;
    private static final int DIALOG_REQUEST_CODE__LOCATION_WARNING_FOR_FINISH = -2002;
    private static final int DIALOG_REQUEST_CODE__LOCATION_ERROR_FINISH = -2003;

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DIALOG_REQUEST_CODE__PAYMENT_ERROR:
                // The failed status is cleared before scanning resumes, so the next scan starts
                // from an empty status.
                wechatPayPaymentViewModel.clearStatus();
                // Resume or start scanning
                resumeOrStartScanning();
                break;

            case DIALOG_REQUEST_CODE__LOCATION_PERMISSION_RATIONALE:
                requestLocationPermissions();
                break;

            case DIALOG_REQUEST_CODE__LOCATION_WARNING_FOR_FINISH:

                // The positive button retries the location request; any other result finishes the
                // activity.
                if (resultCode == Dialog.BUTTON_POSITIVE) {
                    mLocationClient.requestLocation(this);
                } else {
                    // Finish
                    finish();
                }
                break;

            case DIALOG_REQUEST_CODE__LOCATION_ERROR_FINISH:
                // Finish
                finish();
                break;

            default:
                super.onDialogResult(requestCode, resultCode, data);
        }
    }

    // Methods implementing LocationClientListener

    @Override
    public void onLocationServicesAvailable() {
        resolvingLocationServiceIssue = false;
    }

    @Override
    public void onLocationSettingsChangeRequired(ResolvableApiException e) {
        // The flag is set before the resolution starts, and the result returns through
        // onActivityResult with code 1838. If sending the intent fails, the error is only logged
        // and the flag stays true.
        resolvingLocationServiceIssue = true;
        try {
            e.startResolutionForResult(this, 1838);
        } catch (IntentSender.SendIntentException ex) {
            Logger.error("can not start a resolution!", ex);
        }
    }

    @Override
    public void onLocationSettingsChangeRefused() {
        resolvingLocationServiceIssue = true;

        // Show dialog
        showTelvarixConfirmationDialog(
                DIALOG_REQUEST_CODE__LOCATION_WARNING_FOR_FINISH,
                0,
                getString(R.string.cy__payment_location_warning_title),
                getString(R.string.cy__payment_location_warning_description)
        );
    }

    @Override
    public void onLocationSettingsInvalid() {
        resolvingLocationServiceIssue = true;
        // Show dialog
        showTelvarixInformationDialog(
                DIALOG_REQUEST_CODE__LOCATION_ERROR_FINISH,
                0,
                getString(R.string.cy__payment_location_error_title),
                getString(R.string.cy__payment_location_error_description)
        );
    }

    @Override
    public void onLocationPermissionsRequired(String... permissions) {
        // If any requested permission needs a rationale, one rationale dialog is shown and the
        // request waits for that dialog's result. Otherwise the permissions are requested at once.
        resolvingLocationServiceIssue = true;
        for (String permission : permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                showTelvarixInformationDialog(
                        DIALOG_REQUEST_CODE__LOCATION_PERMISSION_RATIONALE,
                        0,
                        getString(R.string.cy__payment_location_permission_rationale_title),
                        getString(R.string.cy__payment_location_permission_rationale_description)
                );
                return;
            }
        }

        requestLocationPermissions();
    }

    @Override
    public void onLocationPermissionsRefused() {
        resolvingLocationServiceIssue = true;
        // Show dialog
        showTelvarixInformationDialog(
                DIALOG_REQUEST_CODE__LOCATION_ERROR_FINISH,
                0,
                getString(R.string.cy__payment_location_permission_permanent_refusal_warning_title),
                getString(R.string.cy__payment_location_permission_permanent_refusal_warning_description)
        );
    }

    @Override
    public void onPlayServicesActionRequired(int dialogRequestCode) {
        // Nothing to do
    }

    @Override
    public void onPlayServicesActionRefused() {
        // Nothing to do
    }

    @Override
    public void onPlayServicesUnavailable() {
        // Nothing to do
    }

    private void requestLocationPermissions() {
        requestPermissions(
                LocationService.LOCATION_PERMISSIONS,
                1556
        );
    }

    /**
     * NotConfirmed updates or opens the timeout monitor with the abort-succeeded message.
     * Confirmed hides the progress dialog and resumes scanning. Any other status is ignored here.
     */
    private void handleTransactionState(WechatPayPaymentStatus status) {
        // Succeeded posts the completion event. TestSucceeded below posts none and closes any open
        // Telvarix dialog instead. Both hand the transaction to the subclass.
        if (status instanceof Succeeded) {
            Succeeded succeeded = (Succeeded) status;
            Transaction transaction = succeeded.getTransaction();
            hideProgressDialog();
            hideCustomerConfirmation();

            // Dismiss any existing progress monitor
            dismissProgressMonitor();

            mUserEventService.postTransactionWithError(TransactionEvent.Type.WECHAT_PAY_TRANSACTION_COMPLETED);
            handlePaymentSuccess(transaction);
        }
        if (status instanceof TestSucceeded) {
            TestSucceeded testSucceeded = (TestSucceeded) status;
            TestTransaction testTransaction = testSucceeded.getTestTransaction();
            hideProgressDialog();
            hideCustomerConfirmation();
            dismissTelvarixDialog();

            handlePaymentSuccess(testTransaction);
        }
        else if (status instanceof NotConfirmed) {
            showAbortSucceeded();
        } else if (status instanceof Confirmed) {
            hideProgressDialog();
            // Resume or start scanning
            resumeOrStartScanning();
        }
    }

    /**
     * Invalid also closes the customer confirmation monitor; ConfirmationFailed only hides the
     * progress dialog. Both show a payment error, and that dialog's result clears the status and
     * resumes scanning. Other statuses are ignored.
     */
    private void handleTransactionError(WechatPayPaymentStatus status, Error error) {
        if (status instanceof Invalid) {
            hideProgressDialog();
            hideCustomerConfirmation();
            showPaymentError(error);
        } else if (status instanceof ConfirmationFailed) {
            hideProgressDialog();
            showPaymentError(error);
        }
    }

    /**
     * Processing changes nothing. Finishing shows the processing dialog. Dismissed and Confirming
     * close the confirmation monitor and show the cancelling dialog. Completed swaps the progress
     * dialog for the confirmation monitor. Cancelled swaps the confirmation monitor for the
     * timeout-abort monitor.
     */
    private void handleProgressState(WechatPayPaymentStatus status) {
        if (status instanceof Processing) {
            // Do nothing
        } else if (status instanceof Finishing) {
            showProcessingProgress();
        } else if (status instanceof Dismissed) {
            hideCustomerConfirmation();
            showCancellingProgress();
        } else if (status instanceof Completed) {
            hideProgressDialog();
            showCustomerConfirmationProgress();
        } else if (status instanceof Cancelled) {
            hideCustomerConfirmation();
            showTimeoutAbortProgress();
        } else if (status instanceof Confirming) {
            hideCustomerConfirmation();
            showCancellingProgress();
        }
    }

    /**
     * Subclasses decide what follows a successful payment. It is called after the progress dialog
     * and the confirmation monitor have been closed.
     */
    protected abstract void handlePaymentSuccess(Transaction transaction);

    protected abstract void handlePaymentSuccess(TestTransaction transaction);
}
