/*
 * Prints receipts on a Bluetooth ESC/POS printer, with printReceipt letting one job run at a time.
 * For printers with several paper widths, it first sends a width query and waits while
 * PaperWidthHandler collects the reply from onDataReceived. The print step renders the text to
 * strings and bitmaps at the printable width, turns them into command bytes through the
 * CommandGenerator and writes them from a new thread. Subclasses supply the Printer model through
 * getPrinter.
 */
package com.telvarix.android.core.escpos;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.telvarix.android.core.application.CoreApplication;
import com.telvarix.android.core.bluetooth.TelvarixBluetoothDevice;
import com.telvarix.android.core.event.DeviceEventService;
import com.telvarix.android.core.printer.receipt.ReceiptRenderer;
import com.telvarix.android.core.utils.Logger;
import com.telvarix.android.core.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.telvarix.escpos.CommandGenerator;
import jp.telvarix.escpos.Printer;

/**
 * Bluetooth receipt printer driven by ESC/POS commands. Text is sent as print commands and
 * images as grey-scale bitmaps.
 */
public abstract class EscPosPrinter extends TelvarixBluetoothDevice {
    /**
     * Built once from getPrinter() in the constructor, so commands always target that model.
     */
    private final CommandGenerator commandGenerator;
    private final StringUtils.CharacterEncoding characterEncoding;
    /**
     * Set only from a parsed paper-width reply; 0 until then.
     */
    private int paperWidth;
    /**
     * Claimed by printReceipt and released by the print thread after its write, which turns away a
     * second job in the meantime.
     */
    private final AtomicBoolean printing = new AtomicBoolean(false);
    private final DeviceEventService deviceEventService;
    /**
     * Non-null only while a paper-width reply is awaited; volatile because onDataReceived reads it
     * outside the lock that printReceipt holds.
     */
    private volatile PaperWidthHandler paperWidthHandler;

    EscPosPrinter(final BluetoothDevice device,
                  final StringUtils.CharacterEncoding characterEncoding) {
        super(device);
        this.characterEncoding = characterEncoding;
        // getPrinter runs here, during the superclass constructor, so a subclass must return its
        // value without relying on its own fields, which are not yet assigned.
        commandGenerator = new CommandGenerator(getPrinter());
        deviceEventService = CoreApplication.getBaseObjectGraph().deviceEventService();
    }

    private boolean supportsMultiplePaperWidths() {
        return getPrinter().doesSupportMultiplePaperWidths();
    }

    private void requestPaperWidth() {
        write(commandGenerator.cmdRequestPaperWidth());
    }

    @NonNull
    @Override
    public DeviceType getDeviceType() {
        return DeviceType.PRINTER;
    }

    /**
     * ESC/POS printers report no model or serial number, so the model is the display name.
     */
    @Override
    public String getModel() {
        return getDisplayName();
    }

    @Override
    public String getSerialNumber() {
        return null;
    }

    /**
     * Assumes 12 pixels per character: a paper width of 72 gives 496 printable pixels and 41
     * characters per line, rounded down.
     */
    int getCharactersPerLine() {
        return getPrintableWidth() / 12;
    }

    /**
     * Write the receipt to the printer for printing.
     *
     * @param receiptText the receipt to render.
     */
    public synchronized void printReceipt(@NonNull final Context context,
                                          @NonNull final String receiptText) {
        // The connection check comes first, so a call with no connection returns without claiming
        // the printing flag; getAndSet then admits only the first of overlapping calls.
        if (connectedThread == null ||
                printing.getAndSet(true)) {
            return;
        }

        Logger.debug("Printing receipt.");
        Logger.debug("Name: " + getDisplayName());
        Logger.debug("Type: " + getPrinter());
        // Printing waits for the width reply; the handler is stored before the query is written,
        // so a fast reply still finds it.
        if (supportsMultiplePaperWidths()) {
            paperWidthHandler = new PaperWidthHandler(context, receiptText);
            requestPaperWidth();
        } else {
            printInBackground(context, receiptText);
        }
    }

    private void printInBackground(@NonNull final Context context,
                                   @NonNull final String receiptText) {
        // Building and writing happen off the caller's thread; the flag is cleared only after the
        // write, and the print event is posted last.
        final Thread backgroundThread = new Thread() {
            @Override
            public void run() {
                final byte[] bytes = buildReceiptBytes(context, receiptText);
                write(bytes);
                printing.set(false);
                if (deviceEventService != null) {
                    deviceEventService.postPrint(getDisplayName());
                }
            }
        };
        backgroundThread.start();
    }

    @Override
    protected void onDataReceived(@NonNull final Context context,
                                  final byte[] buffer) {
        // Incoming data goes to the width handler only while one is waiting; otherwise it is
        // dropped.
        if (paperWidthHandler != null) {
            paperWidthHandler.handlePaperWidthResponse(buffer);
        }
    }

    private byte[] buildReceiptBytes(@NonNull final Context context,
                                     @NonNull final String receiptText) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The steps run in order: leading blank, content, trailing blank, cut. An IOException
        // skips the remaining steps, but the bytes written so far are still sent.
        try {
            writeLeadingSpace(stream);
            writeReceiptContent(context, receiptText, stream);
            writeTrailingSpace(stream);
            writePaperCut(stream);
        } catch (IOException e) {
            // Just return the bytes even if it wasn't entirely successful.
        }
        return stream.toByteArray();
    }

    private void writeReceiptContent(@NonNull final Context context,
                                     @NonNull final String receiptText,
                                     @NonNull final ByteArrayOutputStream stream) throws IOException {
        byte[] output = null;
        final Object[] renderedReceipt = ReceiptRenderer.render(
                context, getPrintableWidth(), getCharactersPerLine(), receiptText);
        for (final Object obj : renderedReceipt) {
            if (obj instanceof String) {
                final String text = (String)obj;
                output = commandGenerator.cmdPrintText(text);
            } else if (obj instanceof Bitmap) {
                final Bitmap bitmap = (Bitmap)obj;
                // Sized to rowBytes times height, which copyPixelsToBuffer fills; rewind then
                // moves the position back to 0 so get reads from the start. The cast binds the
                // call to Buffer.rewind, which older runtimes also provide.
                final ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
                bitmap.copyPixelsToBuffer(buffer);
                ((Buffer) buffer).rewind();
                byte[] pixels = new byte[buffer.capacity()];
                buffer.get(pixels);
                pixels = commandGenerator.convertToGrayScale(pixels, bitmap.getWidth(), bitmap.getHeight());
                output = commandGenerator.cmdPrintBitmap(
                        pixels, getPrintableWidth(), bitmap.getHeight());
                // The bitmap is recycled once converted, so bitmaps from the renderer cannot be
                // used again afterwards.
                bitmap.recycle();
            } else {
                // Only IOException is caught in buildReceiptBytes, so this exception leaves it and
                // the print thread.
                throw new IllegalArgumentException("Unrecognised object to print.");
            }
            if (output != null) {
                stream.write(output);
            }
        }
    }

    private void writeTrailingSpace(@NonNull final ByteArrayOutputStream stream) throws IOException {
        stream.write(commandGenerator.cmdPrintText(""));
    }

    private void writePaperCut(@NonNull final ByteArrayOutputStream stream) throws IOException {
        stream.write(commandGenerator.cmdPaperCut());
    }

    private void writeLeadingSpace(@NonNull final ByteArrayOutputStream stream) throws IOException {
        stream.write(commandGenerator.cmdPrintText(""));
    }

    /**
     * Converts paper width to pixels at 8 per unit and subtracts a 40-pixel margin on each side,
     * so 58 gives 464 - 80 = 384. Zero, negative, or any width of 10 or less gives 0.
     */
    int getPrintableWidth() {
        if (paperWidth <= 0) {
            return 0;
        }
        // printer pixel width - (left margin + right margin)
        final int printableWidth = paperWidth * 8 - (40 + 40);
        if (printableWidth <= 0) {
            return 0;
        }
        return printableWidth;
    }

    abstract Printer getPrinter();

    /**
     * Collects the printer's paper-width reply, which may arrive over several reads, and starts
     * the print once a full width is parsed; it keeps the application context rather than the
     * caller's.
     */
    private final class PaperWidthHandler {
        private final ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
        private final Context appContext;
        private final String receiptText;

        PaperWidthHandler(@NonNull final Context context,
                          @NonNull final String receiptText) {
            this.appContext = context.getApplicationContext();
            this.receiptText = receiptText;
        }

        void handlePaperWidthResponse(final byte[] buffer) {
            try {
                // Each chunk is appended and the whole reply is parsed again, so a width split
                // across reads is still found.
                responseBuffer.write(buffer);
            } catch (IOException e) {
                // Not much we can do about it.
            }
            final byte[] response = responseBuffer.toByteArray();
            final int paperWidth = commandGenerator.getPaperWidthFromResponse(response);
            if (paperWidth <= 0) {
                // We haven't got the response yet, so wait for more data.
                return;
            }
            // Stored before the print thread starts, so getPrintableWidth sees it there; the
            // handler is then cleared so later data is ignored.
            EscPosPrinter.this.paperWidth = paperWidth;
            printInBackground(appContext, receiptText);
            paperWidthHandler = null;
        }
    }
}
