/*
 * Sends card-terminal requests as broadcasts through the BroadcastHub singleton, all under one
 * command action. Most methods build an EmvCommand with MiuraMpi and put it in the command extra.
 * Terminal update requests go in a separate extra instead, and requestTerminalUpdateCancel sends
 * null there. The nested Image enum maps screen states to the bitmap file names used by the
 * display commands.
 */
package com.telvarix.android.core.utils;

import android.content.Intent;
import android.util.Base64;

import com.telvarix.android.core.broadcast.BroadcastHub;
import com.telvarix.android.core.emv.EmvCommand;
import com.telvarix.android.core.emv.EmvUpdateType;
import com.telvarix.android.core.emv.MiuraMpi;

import java.io.Serializable;
import java.util.Calendar;

/**
 * EMV Utility class.
 */
public final class EmvUtils {

    /**
     * Static-only class; even construction through reflection fails with this error.
     */
    private EmvUtils() {
        throw new AssertionError("Instantiation is not supported.");
    }

    /**
     * Every EmvCommand goes out through this one action and extra key, so a receiver has to read
     * that extra to get the command.
     */
    private static void sendCommand(EmvCommand command) {
        Intent commandIntent = new Intent("com.telvarix.core.bluetooth.command")
                .putExtra("com.telvarix.core.emv.extra.command", command);
        BroadcastHub.getInstance().send(commandIntent);
    }

    public static void abortTransaction() {
        sendCommand(MiuraMpi.createAbortCommand());
    }

    public static void continueTransaction(byte[] cardData) {
        sendCommand(MiuraMpi.createContinueTransactionCommand(cardData));
    }

    public static void continueTransactionOfflineDeclined() {
        // The payload is a fixed byte sequence stored as Base64 and decoded on each call, unlike
        // continueTransaction, which forwards card data from the caller.
        byte[] declinedDataBytes = Base64.decode("igJaMw==", Base64.DEFAULT);
        sendCommand(MiuraMpi.createContinueTransactionCommand(declinedDataBytes));
    }

    public static void displayIdleScreen() {
        String mediaName = Image.USER_ACTION_REQUIRED.getFileName();
        // Uses the media display command with two fixed byte arguments, unlike displayImage, which
        // sends only the file name.
        sendCommand(MiuraMpi.createDisplayMediaCommand(mediaName, (byte) 0, (byte) 8));
    }

    public static void displayImage(Image image) {
        sendCommand(MiuraMpi.createDisplayImageCommand(image.getFileName()));
    }

    public static void refreshBatteryStatus() {
        sendCommand(MiuraMpi.createBatteryStatusCommand(false));
    }

    public static void requestTerminalUpdate(EmvUpdateType updateType) {
        Intent updateIntent = new Intent("com.telvarix.core.bluetooth.command")
                .putExtra("com.telvarix.core.emv.extra.emv_update", updateType);
        BroadcastHub.getInstance().send(updateIntent);
    }

    public static void requestTerminalUpdateCancel() {
        Intent updateIntent = new Intent("com.telvarix.core.bluetooth.command")
                .putExtra("com.telvarix.core.emv.extra.emv_update", (Serializable) null);
        BroadcastHub.getInstance().send(updateIntent);
    }

    public static void startTransaction(double amount) {
        // The current local time from Calendar.getInstance goes with the amount, so each start
        // command carries its own creation time.
        sendCommand(MiuraMpi.createStartTransactionCommand(amount, Calendar.getInstance()));
    }

    /**
     * Each constant holds the bitmap file name that is sent to the terminal. getFileName is
     * package-private, so only classes in this package read it.
     */
    public enum Image {

        ICC_READ_ERROR("icc_read_error.bmp"),

        PIN_CORRECT("pin_correct.bmp"),
        PIN_INCORRECT("pin_incorrect.bmp"),

        PROCESSING_TRANSACTION("sending.bmp"),
        READING_ICC("icc_reading.bmp"),
        READY_FOR_TRANSACTION("ready_to_read.bmp"),

        SIGNATURE_REQUIRED("please_sign.bmp"),

        TRANSACTION_CANCELLED("cancelled.bmp"),
        TRANSACTION_CHARGED("charged.bmp"),
        TRANSACTION_COMPLETE("transaction_complete.bmp"),

        UNSUPPORTED_CARD("icc_read_error_9F28.bmp"),

        USER_ACTION_REQUIRED("idle-screen.bmp");

        private final String mFileName;

        Image(String fileName) {
            mFileName = fileName;
        }

        String getFileName() {
            return mFileName;
        }

    }

}
