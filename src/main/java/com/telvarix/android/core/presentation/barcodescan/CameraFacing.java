package com.telvarix.android.core.presentation.barcodescan;

/**
 * Indicates which camera is to be used by the barcode scanner.
 */
public enum CameraFacing {
    /**
     * The back-facing camera (the one on the back of the device).
     */
    BACK,
    /**
     * The front-facing camera.
     */
    FRONT
}
