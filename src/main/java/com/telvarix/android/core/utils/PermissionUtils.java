/*
 * Checks that every listed permission is granted and stops at the first one that is not.
 */
package com.telvarix.android.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionUtils {

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, permissions are granted at install time, so every one counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        // An empty permission list returns true.
        for (String permission : permissions) {
            int permissionResult = context.checkSelfPermission(permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

}
