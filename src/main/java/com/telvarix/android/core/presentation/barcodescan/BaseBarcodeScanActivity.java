/*
 * Hosts a BarcodeScanner in an activity, drives it from the activity and surface lifecycles, and
 * turns its failures into dialogs. onCreate validates the intent extras, binds the views and
 * builds the scanner. surfaceChanged hands the preview view to the scanner and starts scanning
 * unless a dialog or a requested pause blocks it, while onPause and onResume pause and resume a
 * running scanner. Failures lead to permission requests, Play Services dialogs or information
 * dialogs, and dialogState records the flow in progress so it survives recreation and is shown
 * again on resume. Dialog results either retry initialise(), request the camera permission again
 * or finish the activity.
 */
package com.telvarix.android.core.presentation.barcodescan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvarix.android.core.R;
import com.telvarix.android.core.R2;
import com.telvarix.android.core.presentation.BaseActivity;
import com.telvarix.android.core.utils.CameraUtils;
import com.telvarix.android.core.view.TargetAreaView;
import com.telvarix.android.core.view.dialog.TelvarixDialogListener;
import com.telvarix.android.core.view.dialog.PlayServicesErrorDialogFragment;

import java.util.List;

/**
 * The base class for scanning barcodes.
 * <p>
 * To use this simply extend this class and implement {@link #onBarcodesDetected(List)}.
 * Optionally you can supply a different layout in any way you see fit, as long as it contains
 * the necessary views identified by their id.
 * A list of barcode formats must be passed through the intent extra {@code "barcode_formats"}.
 * Optionally an initial {@link CameraFacing} can be passed through the intent extra
 * {@code "initial_camera_facing"}.
 * In case you do not specify an initial camera facing, the back camera will automatically be used.
 * </p>
 */
public abstract class BaseBarcodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, BarcodeScanner.ScannerListener, PlayServicesErrorDialogFragment.ErrorDialogListener, TelvarixDialogListener {
    /**
     * At most one dialog flow is tracked at a time; null means none, and only then does canScan()
     * allow automatic starts.
     */
    private enum DialogState {
        CAMERA_PERMISSION_EXPLANATION,
        CAMERA_PERMISSION_RATIONALE,
        CAMERA_PERMISSION_REQUEST,
        GOOGLE_PLAY_SERVICES_ERROR,
        /**
         * There was a problem with Google Play Services which could be resolved by the user and
         * the issue resolution dialog has been shown.
         */
        GOOGLE_PLAY_SERVICES_ISSUE_RESOLUTION
    }

    /**
     * Bound in onCreate through ButterKnife.bind; the preview's surface callbacks decide when the
     * scanner receives its view.
     */
    @BindView(R2.id.cy__camera_preview) SurfaceView mCameraPreviewView;
    @BindView(R2.id.cy__camera_switch) ImageButton mCameraSwitchView;
    @BindView(R2.id.cy__scan_instructions) TextView mScanInstructions;
    @BindView(R2.id.cy__target_area) TargetAreaView mTargetAreaView;

    private BarcodeScanner scanner;
    /**
     * Saved and restored with the instance state; onResume shows the dialog again for the
     * explanation, rationale and Play Services error states.
     */
    private DialogState dialogState;
    /**
     * Set in onPause and cleared when onResume resumes the scanner.
     */
    private boolean scanningWasActive;
    /**
     * Set by pauseScanning and cleared by resumeScanning or restartScanning; it is saved across
     * recreation so that surfaceChanged does not restart a scan the subclass paused.
     */
    private boolean scanningPaused;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the Google Play Services resolution dialog
        if (1183 == requestCode) {
            // 1183 is the request code that onInitialisationFailed(int) gives the resolution
            // dialog; any result code retries, and initialise() reports again if Play Services is
            // still unavailable.
            scanner.initialise();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Throws before any layout is set when the formats extra is missing or empty, or when the
        // facing extra has the wrong type.
        validateIntent(intent);

        setContentView(getLayout());

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ButterKnife.bind(this);

        mCameraPreviewView.getHolder().addCallback(this);
        scanner = new BarcodeScanner(this, getBarcodeFormatsExtra(), this);

        // The switch button keeps its layout visibility unless selection is allowed (the default
        // is true) and the device reports more than one camera.
        if (isCameraSelectionAllowed() && CameraUtils.getCameraCount(this) > 1) {
            mCameraSwitchView.setVisibility(View.VISIBLE);
        }

        String userInstructions = getUserInstructions();

        // Instructions are shown only when a non-negative resource id was passed as
        // "user_instructions".
        if (userInstructions != null) {
            mScanInstructions.setVisibility(View.VISIBLE);
            mScanInstructions.setText(userInstructions);
        }

        CameraFacing cameraFacing;

        // After recreation, the saved facing, dialog flow and pause flag replace the intent
        // values; setCameraFacing then applies the facing unless the device lacks that camera.
        if (savedInstanceState != null) {
            cameraFacing = (CameraFacing) savedInstanceState.getSerializable("camera_facing");
            dialogState = (DialogState) savedInstanceState.getSerializable("dialog_state");
            scanningPaused = savedInstanceState.getBoolean("is_barcode_scanner_paused", false);
        } else {
            cameraFacing = getInitialCameraFacing();
        }

        scanner.setCameraFacing(cameraFacing);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onErrorDialogCancelled() {
        // Cancelling the Play Services resolution dialog falls back to this activity's own retry
        // or cancel dialog, which is recorded as GOOGLE_PLAY_SERVICES_ERROR.
        showPlayServicesErrorDialog();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onInitialisationFailed(BarcodeScanner.Error error) {
        // CAMERA_VIEW_NOT_READY has no case, so nothing is shown for it; scanning starts later
        // from surfaceChanged once a view exists.
        switch (error) {
            case CAMERA_ERROR:
                showGenericCameraError();
                break;
            case CAMERA_PERMISSIONS_REQUIRED:
                requestCameraPermissionIfNeeded();
                break;
            case GOOGLE_PLAY_SERVICES_ERROR:
                showPlayServicesError();
                break;
            case NO_CAMERA_AVAILABLE:
                showNoCameraError();
                break;
            case SCANNER_NOT_INSTALLED:
                showDetectorUnavailableError();
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Only a running scanner is paused and remembered, so onResume does not resume a scanner
        // that pauseScanning paused or that is stopped.
        if (scanner.isRunning()) {
            scanningWasActive = true;
            scanner.pause();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 617 is the code used in requestCameraPermission; the length checks cover an empty
        // result, which is returned when the request is interrupted.
        if (requestCode == 617 && permissions.length != 0 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults.length != 0) {
            // Clears CAMERA_PERMISSION_REQUEST in both outcomes.
            dialogState = null;

            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scanner.initialise();
            } else {
                // If the system would still show a rationale, the retry dialog appears; otherwise
                // the refusal is treated as permanent and an information dialog is shown, and
                // answering it finishes the activity.
                showPermissionDialog(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Shows again a dialog flow that the pause interrupted or that was restored from saved
        // state.
        if (dialogState != null) {
            handleDialogState();
        }

        // If the surface was destroyed meanwhile, clearPreviewView has already stopped the
        // scanner, so resume() does nothing and surfaceChanged starts it again instead.
        if (scanningWasActive) {
            scanningWasActive = false;
            scanner.resume();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These are the three values that onCreate restores.
        outState.putSerializable("camera_facing", scanner.getCameraFacing());
        outState.putSerializable("dialog_state", dialogState);
        outState.putBoolean("is_barcode_scanner_paused", scanningPaused);
    }

    /**
     * Pauses only a running scanner, but sets the flag in every case, which blocks starts from
     * surfaceChanged until resumeScanning or resumeOrStartScanning.
     */
    protected void pauseScanning() {
        scanner.pause();
        scanningPaused = true;
    }

    protected void resumeOrStartScanning() {
        // Does nothing while running; a paused scanner resumes, and a stopped one, for example
        // after the surface was lost, goes through initialise(), which may report errors again.
        if (scanner.isRunning()) {
            return;
        }

        if (scanner.isPaused()) {
            resumeScanning();
        } else {
            restartScanning();
        }
    }

    protected void resumeScanning() {
        // Affects the scanner only when it is PAUSED, but always clears the pause flag.
        scanner.resume();
        scanningPaused = false;
    }

    protected void setBarcodeTargetArea(Rect bounds) {
        // The scanner compares this rectangle with barcode boxes mapped to preview view pixels, so
        // bounds belong in that space; the target area view also draws it.
        scanner.setTargetArea(bounds);
        mTargetAreaView.setTargetArea(bounds);
        mTargetAreaView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartScanner() {
        // Do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Subclasses receive the preview's measured size first; setPreviewView then restarts a
        // running scanner on the view, and a stopped scanner starts only when no dialog is
        // recorded and scanning is not paused.
        onCameraViewSizeDetermined(mCameraPreviewView.getWidth(), mCameraPreviewView.getHeight());

        scanner.setPreviewView(mCameraPreviewView);

        if (canScan()) {
            restartScanning();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the scanner and drops the view along with the destroyed surface.
        scanner.clearPreviewView();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onInitialisationFailed(int errorCode) {
        // Ignores repeats while a resolution flow is recorded, so repeated initialise() calls do
        // not stack dialogs.
        if (DialogState.GOOGLE_PLAY_SERVICES_ISSUE_RESOLUTION == dialogState) {
            return;
        }

        dialogState = DialogState.GOOGLE_PLAY_SERVICES_ISSUE_RESOLUTION;

        // With saved state present, the dialog is not shown here, but the recorded state still
        // blocks automatic starts through canScan().
        if (hasSavedInstanceState()) {
            return;
        }

        // Its result arrives in onActivityResult under the same request code, 1183.
        scanner.createPlayServicesErrorDialog(errorCode, 1183)
                .show(getSupportFragmentManager(), "error_dialog");
    }

    @Override
    public abstract void onBarcodesDetected(List<DetectedBarcode> barcodeList);

    protected void onCameraViewSizeDetermined(int cameraViewWidth, int cameraViewHeight) {

    }

    protected CameraFacing getCurrentCameraFacing() {
        return scanner.getCameraFacing();
    }

    protected CameraFacing getInitialCameraFacing() {
        // Returns BACK when the extra is absent, when it asks for BACK, or when the device has no
        // front camera.
        CameraFacing requestedCameraFacing = getInitialCameraFacingExtra();

        if (CameraFacing.FRONT == requestedCameraFacing && CameraUtils.hasFrontCamera(this)) {
            return CameraFacing.FRONT;
        }

        return CameraFacing.BACK;
    }

    protected int getLayout() {
        return R.layout.cy__activity_barcode_scan;
    }

    private boolean canScan() {
        // True only when no dialog flow is recorded and the subclass has not paused scanning.
        return dialogState == null && !scanningPaused;
    }

    private boolean isCameraSelectionAllowed() {
        // Defaults to true when the extra is absent.
        return getIntent().getBooleanExtra("is_camera_selection_allowed", true);
    }

    private CameraFacing getInitialCameraFacingExtra() {
        return (CameraFacing) getIntent().getSerializableExtra("initial_camera_facing");
    }

    private List<Integer> getBarcodeFormatsExtra() {
        return getIntent().getIntegerArrayListExtra("barcode_formats");
    }

    private String getUserInstructions() {
        // A missing extra reads as -1, and any negative id means no instructions.
        int instructionsResId = getIntent().getIntExtra("user_instructions", -1);

        if (instructionsResId < 0) {
            return null;
        }

        return getString(instructionsResId);
    }

    private int getPlayServicesActionTitleId() {
        return getIntExtraOrDefault("google_play_services_action_required_title", R.string.cy__barcode_detector_google_play_services_action_required_title);
    }

    private int getPlayServicesActionDescriptionId() {
        return getIntExtraOrDefault("google_play_services_action_required_description", R.string.cy__barcode_detector_google_play_services_action_required_description);
    }

    private int getPlayServicesErrorTitleId() {
        return getIntExtraOrDefault("google_play_services_error_title", R.string.cy__barcode_detector_google_play_services_error_title);
    }

    private int getPlayServicesErrorDescriptionId() {
        return getIntExtraOrDefault("google_play_services_error_description", R.string.cy__barcode_detector_google_play_services_error_description);
    }

    private int getDetectorUnavailableDescriptionId() {
        return getIntExtraOrDefault("barcode_detector_unavailable_description", R.string.cy__barcode_detector_unavailable_description);
    }

    private int getDetectorUnavailableTitleId() {
        return getIntExtraOrDefault("barcode_detector_unavailable_title", R.string.cy__barcode_detector_unavailable_title);
    }

    private int getNoCameraDescriptionId() {
        return getIntExtraOrDefault("no_camera_available_error_description", R.string.cy__barcode_detector_no_camera_error_description);
    }

    private int getNoCameraTitleId() {
        return getIntExtraOrDefault("no_camera_available_error_title", R.string.cy__barcode_detector_no_camera_error_title);
    }

    private int getPermanentRefusalDescriptionId() {
        return getIntExtraOrDefault("camera_permission_permanent_refusal_description", R.string.cy__barcode_detector_camera_permission_permanent_refusal_warning_description);
    }

    private int getPermanentRefusalTitleId() {
        return getIntExtraOrDefault("camera_permission_permanent_refusal_title", R.string.cy__barcode_detector_camera_permission_permanent_refusal_warning_title);
    }

    private int getRationaleDescriptionId() {
        return getIntExtraOrDefault("camera_permission_rationale_description", R.string.cy__barcode_detector_camera_permission_rationale_description);
    }

    private int getRationaleTitleId() {
        return getIntExtraOrDefault("camera_permission_rationale_title", R.string.cy__barcode_detector_camera_permission_rationale_title);
    }

    private void handleDialogState() {
        // Only three states have a case; CAMERA_PERMISSION_REQUEST and
        // GOOGLE_PLAY_SERVICES_ISSUE_RESOLUTION show nothing here.
        switch (dialogState) {
            case CAMERA_PERMISSION_EXPLANATION:
                showPermissionExplanation();
                break;
            case CAMERA_PERMISSION_RATIONALE:
                showPermissionRationale();
                break;
            case GOOGLE_PLAY_SERVICES_ERROR:
                showPlayServicesErrorDialog();
                break;
        }
    }

    private int getIntExtraOrDefault(String key, int defaultValue) {
        // A missing extra reads as -1, so absent or negative values fall back to the library
        // string; for example, without a "no_camera_available_error_title" extra, the default
        // title id is used.
        int value = getIntent().getIntExtra(key, -1);

        if (value < 0) {
            return defaultValue;
        }

        return value;
    }

    private void requestCameraPermissionIfNeeded() {
        // When a rationale is due, the explanation dialog comes first and answering it triggers
        // the request; otherwise the system request is made at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            showPermissionExplanation();
        } else {
            requestCameraPermission();
        }
    }

    private static void validateIntent(Intent intent) {
        // Runs at the start of onCreate, so a caller error fails before any view or scanner
        // exists.
        List<Integer> barcodeFormats = intent.getIntegerArrayListExtra("barcode_formats");

        if (barcodeFormats == null || barcodeFormats.isEmpty()) {
            throw new IllegalArgumentException("At least one barcode format to scan for must be provided.");
        }

        Object initialCameraFacing = intent.getSerializableExtra("initial_camera_facing");

        // A missing facing is allowed, and getInitialCameraFacing then picks BACK.
        if (initialCameraFacing != null && !(initialCameraFacing instanceof CameraFacing)) {
            throw new IllegalArgumentException("If an initial camera facing is provided it must be of type CameraFacing.");
        }
    }

    private void requestCameraPermission() {
        // Recorded before the request so canScan() blocks automatic starts while the system dialog
        // is up; onRequestPermissionsResult clears it.
        dialogState = DialogState.CAMERA_PERMISSION_REQUEST;

        ActivityCompat.requestPermissions(this,
                                          new String[] {Manifest.permission.CAMERA},
                                          617);
    }

    private void restartScanning() {
        // initialise() returns at once unless the scanner is STOPPED, and the pause flag is
        // cleared either way.
        scanner.initialise();

        scanningPaused = false;
    }

    private void showDetectorUnavailableError() {
        showInfoDialog(getDetectorUnavailableTitleId(), getDetectorUnavailableDescriptionId());
    }

    private void showGenericCameraError() {
        showInfoDialog(R.string.cy__barcode_generic_camera_error_title, R.string.cy__barcode_generic_camera_error_description);
    }

    private void showInfoDialog(int titleId, int descriptionId) {
        // Every dialog shown through here uses request code -1004, and onDialogResult finishes the
        // activity for any result under that code.
        showTelvarixInformationDialog(
                -1004,
                0,
                getString(titleId),
                getString(descriptionId)
        );
    }

    private void showNoCameraError() {
        showInfoDialog(getNoCameraTitleId(), getNoCameraDescriptionId());
    }

    private void showPermanentRefusalError() {
        showInfoDialog(getPermanentRefusalTitleId(), getPermanentRefusalDescriptionId());
    }

    private void showPermissionDialog(boolean canShowRationale) {
        if (canShowRationale) {
            showPermissionRationale();
        } else {
            showPermanentRefusalError();
        }
    }

    private void showPermissionExplanation() {
        // An information dialog under -1002; any answer to it requests the permission.
        dialogState = DialogState.CAMERA_PERMISSION_EXPLANATION;
        showTelvarixInformationDialog(
                -1002,
                0,
                getString(getRationaleTitleId()),
                getString(getRationaleDescriptionId())
        );
    }

    private void showPermissionRationale() {
        dialogState = DialogState.CAMERA_PERMISSION_RATIONALE;
        // Retry requests the permission again and cancel finishes; other results leave the state
        // set, so onResume shows the dialog again.
        showTelvarixConfirmationDialog(
                -1001,
                0,
                getString(getRationaleTitleId()),
                getString(getRationaleDescriptionId()),
                getString(R.string.cy__label_retry),
                getString(R.string.cy__label_cancel)
        );
    }

    private void showPlayServicesError() {
        showInfoDialog(getPlayServicesErrorTitleId(), getPlayServicesErrorDescriptionId());
    }

    private void showPlayServicesErrorDialog() {
        dialogState = DialogState.GOOGLE_PLAY_SERVICES_ERROR;
        // Retry runs initialise() again and cancel finishes; the recorded state lets onResume show
        // the dialog again.
        showTelvarixConfirmationDialog(
                -1003,
                0,
                getString(getPlayServicesActionTitleId()),
                getString(getPlayServicesActionDescriptionId()),
                getString(R.string.cy__label_retry),
                getString(R.string.cy__label_cancel)
        );
    }

    @OnClick(R2.id.cy__camera_switch)
    void switchCameras() {
        // setCameraFacing restarts a running scanner with the other camera.
        scanner.switchCamera();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // The codes match those used by showInfoDialog, showPlayServicesErrorDialog,
        // showPermissionExplanation and showPermissionRationale; each handled branch clears
        // dialogState before acting, so canScan() and onResume see no pending dialog.
        switch (requestCode) {
            // Information dialog
            case -1004:
                dialogState = null;

                finish();
                break;
            // Google Play Services error dialog
            case -1003:
                if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                    dialogState = null;

                    scanner.initialise();
                } else if (resultCode == DialogInterface.BUTTON_NEGATIVE) {
                    dialogState = null;

                    finish();
                }
                break;
            // Camera permission explanation
            case -1002:
                dialogState = null;
                requestCameraPermission();
                break;
            // Camera permission rationale
            case -1001:
                if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                    dialogState = null;

                    requestCameraPermission();
                } else if (resultCode == DialogInterface.BUTTON_NEGATIVE) {
                    dialogState = null;

                    finish();
                }
                break;
        }
    }

    @Override
    public void onErrorDialogDismissed(boolean confirmed) {
        // Ends the Play Services resolution flow; declining finishes the activity, and confirming
        // leaves the scanner as it is.
        dialogState = null;

        if (!confirmed) {
            finish();
        }
    }
}
