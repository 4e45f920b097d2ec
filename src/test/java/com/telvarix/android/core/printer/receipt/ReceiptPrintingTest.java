package com.telvarix.android.core.printer.receipt;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import jp.telvarix.escpos.CommandGenerator;
import jp.telvarix.escpos.Printer;
import standin.StandInCardReader;
import standin.StandInEscPosPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A receipt rendered by ReceiptRenderer and turned into ESC/POS by CommandGenerator reaches the
 * paired printer, as EscPosPrinter sends it. EscPosPrinter itself needs CoreApplication; its
 * run through TelvarixBluetoothService is in the card payment tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptPrintingTest {
    private StandInEscPosPrinter printer;

    @After
    public void stop() {
        // Only the printing test pairs a printer, so the field stays null after the measuring
        // test.
        if (printer != null) printer.stop();
    }

    /** A total whose label wraps beside its amount is measured with every row that it draws. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTotalLabelThatWrapsBesideItsAmountIsMeasuredWithItsRows() {
        String label = "Total of this purchase";
        Paint paint = new Paint();
        paint.setTextSize(25);
        paint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        // The width is the bold long label's own width plus 20 pixels, so that label leaves little
        // room for the amount beside it while the one-word label leaves plenty.
        int width = (int) paint.measureText(label) + 20;
        Bitmap oneRow = total("Total", width);
        Bitmap twoRows = total(label, width);
        assertTrue(twoRows.getHeight() + " / " + oneRow.getHeight(), twoRows.getHeight() > oneRow.getHeight());
    }

    private static Bitmap total(String label, int width) {
        String rml = "<receipt><total label=\"" + label + "\" font-size=\"25\">1500</total></receipt>";
        // Here the first rendered item is cast to a Bitmap, and the third argument is a twelfth of
        // the width, as in the printing test.
        return (Bitmap) ReceiptRenderer.render(RuntimeEnvironment.getApplication(), width, width / 12, rml)[0];
    }

    @Test
    public void renderedReceiptReachesThePrinterWithItsAmount() throws Exception {
        printer = StandInEscPosPrinter.pair("00:11:22:33:44:66", "TM-m30_000001", 80);
        BluetoothSocket socket = printer.device().createRfcommSocketToServiceRecord(StandInCardReader.SPP);
        socket.connect();
        CommandGenerator generator = new CommandGenerator(Printer.Printer_Epson_TMM30);
        OutputStream out = socket.getOutputStream();

        out.write(generator.cmdRequestPaperWidth());
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        long deadline = System.currentTimeMillis() + 5000;
        // Bytes are read one at a time, only when available so that read never blocks, until the
        // generator parses a nonzero width from what was gathered or five seconds pass; a result
        // of 0 means the reply is not complete yet.
        while (generator.getPaperWidthFromResponse(reply.toByteArray()) == 0 && System.currentTimeMillis() < deadline) {
            if (in.available() > 0) {
                reply.write(in.read());
            }
        }
        int paperWidth = generator.getPaperWidthFromResponse(reply.toByteArray());
        assertEquals(80, paperWidth);

        // A reported width of 80 gives 80 * 8 - 80 = 560 as the width the receipt is rendered at.
        int printableWidth = paperWidth * 8 - 80;
        String rml = "<receipt><title>Garmerix Shop</title><total label=\"Total\">1500</total></receipt>";
        // Here every rendered item is a String, each sent as a text print command, and the paper
        // is cut after the last one.
        for (Object item : ReceiptRenderer.render(RuntimeEnvironment.getApplication(), printableWidth, printableWidth / 12, rml)) {
            out.write(generator.cmdPrintText((String) item));
        }
        out.write(generator.cmdPaperCut());

        deadline = System.currentTimeMillis() + 5000;
        String printed = "";
        while (!printed.contains("1,500") && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
            printed = new String(printer.written(), StandardCharsets.ISO_8859_1);
        }
        assertTrue(printed, printed.contains("Garmerix Shop") && printed.contains("1,500"));
    }
}
