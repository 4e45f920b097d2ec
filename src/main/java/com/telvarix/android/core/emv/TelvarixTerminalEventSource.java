package com.telvarix.android.core.emv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.telvarix.android.core.broadcast.BroadcastHub.Broadcaster;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Class that receives events from the POS terminal then dispatches the events to the registered
 * listeners.
 */
@Singleton
public class TelvarixTerminalEventSource extends BroadcastReceiver {

    /**
     * A copy-on-write set lets listeners be added or removed while an event is being dispatched,
     * and it ignores duplicate listeners.
     */
    private final Set<TerminalEventListener> listeners;
    private final Broadcaster broadcastManager;

    @Inject
    TelvarixTerminalEventSource(final Broadcaster broadcastManager) {
        this.listeners = new CopyOnWriteArraySet<>();
        this.broadcastManager = broadcastManager;
    }

    /**
     * Only these five actions reach onReceive. A new action needs both a filter entry here and a
     * case below.
     */
    public void register() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telvarix.core.emv.card_inserted");
        intentFilter.addAction("com.telvarix.core.emv.card_removed");
        intentFilter.addAction("com.telvarix.core.emv.card_swiped");
        intentFilter.addAction("com.telvarix.core.emv.error");
        intentFilter.addAction("com.telvarix.core.emv.trm_required");
        broadcastManager.register(this, intentFilter);
    }

    @Override
    public void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
        final String action = intent.getAction();
        // Switching on a String needs a non-null action. Actions outside the cases below are
        // ignored.
        switch (action) {
            case "com.telvarix.core.emv.card_inserted": {
                // If the extra is missing, the card is reported as not EMV-compatible.
                boolean isEmvCompatible = intent.getBooleanExtra("com.telvarix.core.emv.extra.emv_compatible_card", false);
                for (TerminalEventListener listener : listeners) {
                    listener.onCardInserted(isEmvCompatible);
                }
                break;
            }
            case "com.telvarix.core.emv.card_removed": {
                for (TerminalEventListener listener : listeners) {
                    listener.onCardRemoved();
                }
                break;
            }
            case "com.telvarix.core.emv.card_swiped": {
                // Listeners receive null if the broadcast carries no data extra.
                byte[] cardData = intent.getByteArrayExtra("com.telvarix.core.emv.extra.data");
                boolean usedMagstripe = intent.getBooleanExtra("com.telvarix.core.emv.extra.is_ic_card_magstripe", false);
                for (TerminalEventListener listener : listeners) {
                    listener.onCardSwiped(cardData, usedMagstripe);
                }
                break;
            }
            case "com.telvarix.core.emv.trm_required": {
                // The TRM request uses the same data extra key as a swipe.
                byte[] tags = intent.getByteArrayExtra("com.telvarix.core.emv.extra.data");
                for (TerminalEventListener listener : listeners) {
                    listener.onTrmRequired(tags);
                }
                break;
            }
            case "com.telvarix.core.emv.error": {
                // The broadcast must carry the error type. A null value makes the enum switch in
                // dispatchError throw.
                final EmvBroadcast.ErrorType errorType =
                        (EmvBroadcast.ErrorType) intent.getSerializableExtra(
                                "com.telvarix.core.emv.extra.error_type");
                dispatchError(errorType);
                break;
            }
        }
    }

    /**
     * Maps broadcast error types onto the three listener error callbacks. Note that an IC card
     * present during a swipe is reported as a swipe error, and a card that is not inserted is
     * reported as removed during the operation. Error types without a case here reach no listener.
     */
    private void dispatchError(@NonNull final EmvBroadcast.ErrorType errorType) {
        switch (errorType) {
            case UNSUPPORTED_CARD:
                for (TerminalEventListener listener : listeners) {
                    listener.onCardReadError(CardReadError.UNSUPPORTED_CARD);
                }
                break;
            case ICC_READ_ERROR:
                for (TerminalEventListener listener : listeners) {
                    listener.onCardReadError(CardReadError.ICC_READ_ERROR);
                }
                break;
            case ICC_PRESENT_DURING_SWIPE:
                for (TerminalEventListener listener : listeners) {
                    listener.onCardSwipeError(CardSwipeError.IC_CARD_INSERTED);
                }
                break;
            case CARD_SWIPE_FAILED:
                for (TerminalEventListener listener : listeners) {
                    listener.onCardSwipeError(CardSwipeError.MAGSTRIPE_READ_ERROR);
                }
                break;
            case INVALID_CARD:
                for (TerminalEventListener listener : listeners) {
                    listener.onCardReadError(CardReadError.INVALID_CARD);
                }
                break;
            case CARD_NOT_INSERTED:
                for (TerminalEventListener listener : listeners) {
                    listener.onProcessingError(ProcessingError.CARD_REMOVED_DURING_OPERATION);
                }
                break;
            case USER_CANCELLED:
                for (TerminalEventListener listener : listeners) {
                    listener.onProcessingError(ProcessingError.USER_CANCELLED_OPERATION);
                }
                break;
        }
    }

    /**
     * Interface for receiving events when there are changes to an EMV ICC or magstripe card.
     */
    public interface TerminalEventListener {
        /**
         * Called when a card with an IC circuit has been inserted into the terminal.
         *
         * @param emvCompatibleCard whether the inserted card is an EMV compatible card.
         */
        void onCardInserted(boolean emvCompatibleCard);

        /**
         * Called when the IC card has been removed from the terminal.
         */
        void onCardRemoved();

        /**
         * Called when a TRM (terminal risk management) check is required.
         *
         * @param tags the data sent with the request.
         */
        void onTrmRequired(byte[] tags);

        /**
         * Called when a magstripe card has been swiped through the POS terminal.
         * @param cardData the data read from the card.
         * @param usedMagstripe whether an IC card was read through its magstripe.
         */
        void onCardSwiped(byte[] cardData, boolean usedMagstripe);

        /**
         * Called when there is an error reading a card.
         * @param error a description of the error which occurred.
         */
        void onCardReadError(CardReadError error);

        /**
         * Called when there is an error swiping a card.
         * @param error a description of the error which occurred.
         */
        void onCardSwipeError(CardSwipeError error);

        /**
         * Called when there is an error processing card data.
         * @param error a description of the error which occurred.
         */
        void onProcessingError(ProcessingError error);
    }

    public enum CardReadError {
        ICC_READ_ERROR,
        INVALID_CARD,
        UNSUPPORTED_CARD
    }

    public enum CardSwipeError {
        IC_CARD_INSERTED,
        MAGSTRIPE_READ_ERROR
    }

    public enum ProcessingError {
        CARD_REMOVED_DURING_OPERATION,
        USER_CANCELLED_OPERATION
    }
}
