/*
 * Checks whether the connectivity service exists and whether the active network reports itself
 * connected.
 */
package com.telvarix.android.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static boolean hasConnectivityService(Context context) {
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) != null;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no service or no active network, the device counts as offline.
        if (cm == null) return false;
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

}
