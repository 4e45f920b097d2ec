/*
 * Wraps a Google Mobile Vision barcode detector and camera source in a scanner with STOPPED,
 * RUNNING and PAUSED states, and reports results and failures to a ScannerListener. initialise()
 * checks the camera, the permission, Play Services and the preview view in turn, builds the
 * detector and camera source when none exists, and starts the camera into the preview surface.
 * stop() releases them, while pause() and resume() only stop and restart the camera. The detector
 * calls receiveDetections, which posts to the main thread, scales each bounding box from frame to
 * preview pixels and flags whether it lies inside the optional target area. setPreviewView must
 * supply a view before initialise() can succeed.
 */
package com.telvarix.android.core.presentation.barcodescan;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.SparseArray;
import android.view.SurfaceView;

import com.telvarix.android.core.utils.CameraUtils;
import com.telvarix.android.core.utils.ThreadUtils;
import com.telvarix.android.core.view.dialog.PlayServicesErrorDialogFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class BarcodeScanner implements Detector.Processor<Barcode> {
    private final GoogleApiAvailability googleApiAvailability;
    /**
     * Set by resume() and consumed by receiveDetections, so the first non-empty batch after
     * resuming is dropped; it is atomic because it is written where resume() is called and read
     * where detections arrive.
     */
    private final AtomicBoolean skipNextDetection = new AtomicBoolean(false);
    private SurfaceView previewView;
    /**
     * Rectangle in preview view pixels; when null, every detection counts as inside the target
     * area.
     */
    private Rect targetArea;
    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;
    private CameraFacing cameraFacing = CameraFacing.BACK;

    interface ScannerListener {
        void onStartScanner();
        void onInitialisationFailed(BarcodeScanner.Error error);
        void onInitialisationFailed(int playServicesErrorCode);
        void onBarcodesDetected(List<DetectedBarcode> detectedBarcodes);
    }

    enum Error {
        CAMERA_ERROR,
        CAMERA_PERMISSIONS_REQUIRED,
        CAMERA_VIEW_NOT_READY,
        GOOGLE_PLAY_SERVICES_ERROR,
        NO_CAMERA_AVAILABLE,
        SCANNER_NOT_INSTALLED
    }

    private enum State {
        PAUSED,
        RUNNING,
        STOPPED
    }

    private final int barcodeFormats;
    private final ScannerListener listener;
    private final Context context;
    /**
     * Becomes RUNNING only in startCameraSource, PAUSED only in pause() and STOPPED only in
     * stop().
     */
    private State state = State.STOPPED;

    BarcodeScanner(Context context, List<Integer> barcodeFormats, ScannerListener listener) {
        googleApiAvailability = GoogleApiAvailability.getInstance();

        this.listener = listener;
        // Keeps the application context so the scanner holds no reference to the context passed
        // in.
        this.context = context.getApplicationContext();

        // Each format is a bit flag, so OR-ing the values builds one mask; for example, formats 1
        // and 4 give 5, and an empty list leaves 0.
        int formats = 0;
        for (Integer format : barcodeFormats) {
            formats |= format;
        }

        this.barcodeFormats = formats;
    }

    /**
     * stop() drops the camera source, so initialise() builds a new one with the current
     * cameraFacing.
     */
    private void restart() {
        stop();
        initialise();
    }

    boolean isPaused() {
        return State.PAUSED == state;
    }

    boolean isRunning() {
        return State.RUNNING == state;
    }

    void pause() {
        if (state != State.RUNNING) {
            return;
        }

        // Only the camera stops; the source and detector are kept so that resume() can restart
        // without rebuilding them.
        cameraSource.stop();

        state = State.PAUSED;
    }

    void resume() {
        // Acts only from PAUSED, and arms skipNextDetection so the first batch after the restart
        // is ignored.
        if (State.PAUSED == state) {
            startCameraSource();

            skipNextDetection.set(true);
        }
    }

    void initialise() {
        // Returns early unless STOPPED, so a call while running or paused does nothing; each
        // failed check below reports once to the listener and leaves the state STOPPED.
        if (state != State.STOPPED) {
            return;
        }

        if (!CameraUtils.hasCamera(context)) {
            listener.onInitialisationFailed(Error.NO_CAMERA_AVAILABLE);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CameraUtils.isCameraPermissionNeeded(context)) {
            listener.onInitialisationFailed(Error.CAMERA_PERMISSIONS_REQUIRED);
            return;
        }

        int apiAvailability = googleApiAvailability.isGooglePlayServicesAvailable(context);

        if (apiAvailability != ConnectionResult.SUCCESS) {
            // A user-resolvable code is passed on raw so the listener can offer a resolution
            // dialog; any other code becomes GOOGLE_PLAY_SERVICES_ERROR.
            if (googleApiAvailability.isUserResolvableError(apiAvailability)) {
                listener.onInitialisationFailed(apiAvailability);
                return;
            }

            listener.onInitialisationFailed(Error.GOOGLE_PLAY_SERVICES_ERROR);
            return;
        }

        if (previewView == null) {
            listener.onInitialisationFailed(Error.CAMERA_VIEW_NOT_READY);
            return;
        }

        // A source kept from an earlier initialise() whose start did not reach RUNNING is reused
        // rather than rebuilt.
        if (cameraSource == null) {
            BarcodeDetector detector = new BarcodeDetector.Builder(context)
                                                          .setBarcodeFormats(barcodeFormats)
                                                          .build();

            // A detector that is not operational is released at once and reported as
            // SCANNER_NOT_INSTALLED, before any camera source is built.
            if (!detector.isOperational()) {
                detector.release();
                listener.onInitialisationFailed(Error.SCANNER_NOT_INSTALLED);
                return;
            }

            // Routes the detector's results to receiveDetections.
            detector.setProcessor(this);
            barcodeDetector = detector;

            // Converts the facing to the CameraSource values, 0 for back and 1 for front.
            int facing = CameraFacing.FRONT == cameraFacing ? 1 : 0;
            cameraSource = new CameraSource.Builder(context, detector)
                                           .setAutoFocusEnabled(true)
                                           .setRequestedPreviewSize(previewView.getHeight(), previewView.getWidth())
                                           .setFacing(facing)
                                           .build();
        }

        startCameraSource();
    }

    void stop() {
        if (State.STOPPED == state) {
            return;
        }

        // Releasing the source also stops the camera; setting it to null makes the next
        // initialise() build a new source and detector.
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
        barcodeDetector = null;

        state = State.STOPPED;
    }

    /**
     * Toggles the facing; setCameraFacing keeps the current facing when the device lacks the other
     * camera.
     */
    void switchCamera() {
        setCameraFacing(CameraFacing.BACK == cameraFacing ? CameraFacing.FRONT : CameraFacing.BACK);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        // Empty batches return before the skip flag is read, so only a batch that contains
        // barcodes consumes the flag.
        if (detections.getDetectedItems().size() <= 0) {
            return;
        }

        if (skipNextDetection.getAndSet(false)) {
            return;
        }

        // The batch is handled on the main thread, where previewView is set and cleared; if the
        // view was cleared in the meantime, the batch is dropped.
        ThreadUtils.runOnMainThread(() -> {
            if (previewView == null) {
                return;
            }

            SparseArray<Barcode> barcodes = detections.getDetectedItems();
            List<DetectedBarcode> detectedBarcodes = new ArrayList<>(barcodes.size());

            for (int i = 0; i < barcodes.size(); i++) {
                Barcode code = barcodes.valueAt(i);
                Rect boundingBox = mapToPreview(code.getBoundingBox(), detections.getFrameMetadata());
                // A box counts as inside only when it lies wholly within targetArea, compared in
                // preview pixels.
                detectedBarcodes.add(new DetectedBarcode(code.rawValue, targetArea == null || targetArea.contains(boundingBox)));
            }

            listener.onBarcodesDetected(detectedBarcodes);
        });
    }

    void setCameraFacing(CameraFacing facing) {
        if (facing == cameraFacing) {
            return;
        }

        // Both directions need the device to have the requested camera; otherwise nothing changes.
        if (CameraFacing.FRONT == facing && !CameraUtils.hasFrontCamera(context)
            || CameraFacing.BACK == facing && !CameraUtils.hasBackCamera(context)) {
            return;
        }

        cameraFacing = facing;

        // While paused or stopped, only the field changes; the new facing takes effect when a
        // camera source is next built.
        if (State.RUNNING == state) {
            restart();
        }
    }

    private void startCameraSource() {
        // With no source or no view nothing happens, and the state becomes RUNNING and
        // onStartScanner fires only after a successful start.
        if (cameraSource != null && previewView != null) {
            try {
                cameraSource.start(previewView.getHolder());
                state = State.RUNNING;
                listener.onStartScanner();
            } catch (SecurityException ignored) {
                // Depending on how the host app handles showing / requesting permissions, we
                // might end up here because the user hasn't granted permission to use the camera.
                // In this case nothing is done here.
            } catch (IOException | RuntimeException e) {
                // Any other start failure is reported as CAMERA_ERROR, and the state stays as it
                // was.
                listener.onInitialisationFailed(Error.CAMERA_ERROR);
            }
        }
    }

    PlayServicesErrorDialogFragment createPlayServicesErrorDialog(int errorCode, int requestCode) {
        return PlayServicesErrorDialogFragment.newInstance(errorCode, requestCode);
    }

    void setPreviewView(SurfaceView view) {
        // The camera was started on the old view's holder, so a scanner that is not stopped is
        // stopped first; only a RUNNING scanner is started again, so a PAUSED one ends up STOPPED.
        State previousState = state;

        if (previousState != State.STOPPED) {
            stop();
        }

        previewView = view;

        if (State.RUNNING == previousState) {
            initialise();
        }
    }

    void clearPreviewView() {
        // Stops first so the camera no longer draws into the surface that is going away.
        stop();

        previewView = null;
    }

    private Rect mapToPreview(Rect rect, Frame.Metadata metadata) {
        // Scales each axis from frame to preview pixels; with a 1080-pixel-wide view and a
        // 540-pixel-wide frame, widthScale is 2.0, so a left edge of 100 becomes 200, and the int
        // casts drop fractions.
        float widthScale = previewView.getWidth() / (float) metadata.getWidth();
        float heightScale = previewView.getHeight() / (float) metadata.getHeight();

        return new Rect(
                (int) (rect.left * widthScale),
                (int) (rect.top * heightScale),
                (int) (rect.right * widthScale),
                (int) (rect.bottom * heightScale)
        );
    }

    void setTargetArea(Rect targetArea) {
        this.targetArea = targetArea;
    }

    CameraFacing getCameraFacing() {
        return cameraFacing;
    }
}
