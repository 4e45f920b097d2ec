package com.telvarix.android.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

/**
 * Camera utility class.
 */
public final class CameraUtils {

    // True when a camera exists but the camera permission has not been granted yet.
    public static boolean isCameraPermissionNeeded(Context context) {
        return hasCamera(context) && context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Needs both the feature flag and at least one camera ID.
     */
    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY) &&
               getCameraCount(context) > 0;
    }

    public static int getCameraCount(Context context) {
        CameraManager cameraManager =
                (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            // There is no available camera manager.
            return 0;
        }

        try {
            // An access error is reported as zero cameras rather than thrown.
            return cameraManager.getCameraIdList().length;
        } catch (CameraAccessException e) {
            return 0;
        }
    }

    /**
     * Checks if the device has a back camera.
     *
     * @param context Application context.
     *
     * @return true/false.
     */
    public static boolean hasBackCamera(Context context) {
        return hasCameraFacing(context, CameraCharacteristics.LENS_FACING_BACK);
    }

    /**
     * Checks if the device has front camera.
     *
     * @param context Application context.
     *
     * @return true/false.
     */
    public static boolean hasFrontCamera(Context context) {
        return hasCameraFacing(context, CameraCharacteristics.LENS_FACING_FRONT);
    }

    /**
     * facing is boxed and compared with equals, so a camera whose LENS_FACING is null never
     * matches. A camera whose characteristics cannot be read is skipped, and the rest are still
     * checked.
     */
    private static boolean hasCameraFacing(Context context, Integer facing) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            // There is no available camera manager.
            return false;
        }

        String[] cameraIdList;
        try {
            cameraIdList = cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            return false;
        }

        for (String cameraId : cameraIdList) {
            try {
                CameraCharacteristics characteristics =
                        cameraManager.getCameraCharacteristics(cameraId);
                if (facing.equals(characteristics.get(CameraCharacteristics.LENS_FACING))) {
                    return true;
                }
            } catch (CameraAccessException e) {
                // Ignore.
            }
        }

        return false;
    }

}
