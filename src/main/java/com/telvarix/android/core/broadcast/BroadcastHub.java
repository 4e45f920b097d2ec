package com.telvarix.android.core.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Process-wide holder of a single Broadcaster. getInstance returns null until init has run.
 */
public class BroadcastHub {
    private static Broadcaster instance;

    private static final class LocalBroadcaster implements Broadcaster {
        private final LocalBroadcastManager mgr;

        /*package*/
        LocalBroadcaster(Context ctx) {
            // Broadcasts stay within this process.
            mgr = LocalBroadcastManager.getInstance(ctx);
        }

        @Override
        public void register(BroadcastReceiver receiver, IntentFilter filter) {
            mgr.registerReceiver(receiver, filter);
        }

        @Override
        public void send(Intent message) {
            mgr.sendBroadcast(message);
        }

        @Override
        public void unregister(BroadcastReceiver receiver) {
            mgr.unregisterReceiver(receiver);
        }
    }

    /**
     * Only the first call takes effect, and later contexts are ignored. The application context is
     * preferred, falling back to ctx when getApplicationContext returns null.
     */
    public static synchronized void init(Context ctx) {
        if (instance == null) {
            Context appCtx = ctx.getApplicationContext();
            instance = new LocalBroadcaster(appCtx != null ? appCtx : ctx);
        }
    }

    public static Broadcaster getInstance() {
        return instance;
    }

    public interface Broadcaster {
        /**
         * Register a receiver for broadcast messages.
         *
         * @param receiver The BroadcastReceiver to handle the broadcast
         * @param filter   Selects the Intents to receive
         */
        void register(BroadcastReceiver receiver, IntentFilter filter);

        /**
         * Send the broadcast to all registered clients.
         *
         * @param intent Description of the broadcast containing metadata and content
         */
        void send(Intent intent);

        /**
         * Unregister an already registered receiver.
         */
        void unregister(BroadcastReceiver receiver);
    }
}
