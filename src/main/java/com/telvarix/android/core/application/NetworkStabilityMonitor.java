/*
 * Watches connectivity broadcasts and counts drops from connected to disconnected, sending a
 * POOR_NETWORK_ACTION intent through BroadcastHub when three drops fall within about a minute of
 * the first one. onReceive compares the freshly read connection state with the stored one and
 * updates a disconnect counter, a window start time and the earliest time the next alert may fire.
 * All times come from SystemClock.uptimeMillis, so they do not advance while the device sleeps.
 */
package com.telvarix.android.core.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.utils.NetworkUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class NetworkStabilityMonitor extends BroadcastReceiver {
  private static final long TIME_IN_MILLIS_INTERVAL = 1000 * 60 * 1; // 1 min
  private static final long TIME_IN_MILLIS_ALERTING_INTERVAL = 1000 * 60 * 5; // 5mins
  private static final int DISCONNECT_COUNT = 3;
  private int consecutiveDisconnects = 0;
  private long windowStartTime = SystemClock.uptimeMillis();
  private boolean connected;
  /**
   * The value -1 lets the first alert fire at once. After that, further alerts wait until five
   * minutes after the previous one.
   */
  private long nextAlertTime = -1;

  @Inject
  NetworkStabilityMonitor(@ForApplication Context context) {
    connected = NetworkUtils.isNetworkConnected(context);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final long uptimeMillis = SystemClock.uptimeMillis();
    // A window older than one minute is dropped along with its count. For example, a drop at 0 s
    // and another at 70 s are each counted as a first drop.
    if (windowStartTime < uptimeMillis - TIME_IN_MILLIS_INTERVAL) {
      resetState(uptimeMillis, connected);
    }
    final boolean wasConnected = connected;
    connected = NetworkUtils.isNetworkConnected(context);

    if (wasConnected && !connected) {
      consecutiveDisconnects++;
      if (consecutiveDisconnects == 1) {
        windowStartTime = uptimeMillis;
      } else if (consecutiveDisconnects >= DISCONNECT_COUNT) {
        // Any third drop still resets the count, even when the alert is held back. This way,
        // throttled drops do not pile up toward a later alert.
        if (uptimeMillis > nextAlertTime) {
          BroadcastHub.getInstance().send(new Intent(IntentActions.POOR_NETWORK_ACTION));
          nextAlertTime = SystemClock.uptimeMillis() + TIME_IN_MILLIS_ALERTING_INTERVAL;
        }
        resetState(uptimeMillis, connected);
      }
    }
  }

  private void resetState(final long time, final boolean isConnected) {
    windowStartTime = time;
    connected = isConnected;
    consecutiveDisconnects = 0;
  }

  public final static class IntentActions {
    public static final String POOR_NETWORK_ACTION = CoreApplication.class.getCanonicalName() + "#network_poor";
  }
}
