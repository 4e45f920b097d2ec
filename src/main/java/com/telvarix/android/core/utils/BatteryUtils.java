/*
 * Reports whether the battery should count as low by reading the sticky battery-changed broadcast.
 * A charging or full battery never counts as low. A missing broadcast or an unreadable level
 * always counts as low.
 */
package com.telvarix.android.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class BatteryUtils {

    public static boolean isBatteryLow(Context context) {
        // A null receiver only returns the current sticky intent and registers nothing.
        Intent intent = context.registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return true;
        }

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (BatteryManager.BATTERY_STATUS_CHARGING == status ||
                BatteryManager.BATTERY_STATUS_FULL == status) {
            return false;
        }

        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        double level = -1.0;
        if (rawLevel >= 1 && scale >= 1) {
            level = (float) rawLevel / (float) scale;
        }
        // Example: level 20 on scale 100 gives 0.2, which is low, and 26 gives 0.26, which is not.
        // A level or scale below 1 leaves -1, which is also low.
        return level < 0 || level <= 0.25;
    }

}
