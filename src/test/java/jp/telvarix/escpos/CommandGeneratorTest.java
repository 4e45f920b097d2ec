/*
 * Checks the ESC/POS bytes CommandGenerator builds per printer model for text, paper cut, raster
 * bitmaps and the paper-width query and reply. Each expectation is a full byte array, so any
 * change in command order or layout fails the test.
 */
package jp.telvarix.escpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandGeneratorTest {

    private final CommandGenerator epson = new CommandGenerator(Printer.Printer_Epson_TMM10);

    @Test
    public void textIsShiftJisInKanjiModeEndingInLineFeed() {
        // The TM-m10 output has a five-byte prefix that the L200 output lacks. After it, 'A' stays
        // one byte, あ becomes the Shift_JIS pair 0x82 0xA0, and the minus sign U+2212 becomes '-',
        // followed by a line feed.
        assertArrayEquals(new byte[] {0x1C, 0x43, 0x01, 0x1C, 0x26, 'A', (byte) 0x82, (byte) 0xA0, '-', 0x0A},
                epson.cmdPrintText("A\u3042\u2212"));
        // Printers without JIS2 reading get the bytes alone.
        assertArrayEquals(new byte[] {'A', 0x0A},
                new CommandGenerator(Printer.Printer_StarMicronics_L200).cmdPrintText("A"));
    }

    @Test
    public void cutDependsOnTheCutterAndCommandSet() {
        assertArrayEquals(new byte[] {0x1D, 0x56, 0x42, 0x00}, epson.cmdPaperCut());
        assertArrayEquals(new byte[] {0x1B, 0x64, 0x03},
                new CommandGenerator(Printer.Printer_StarMicronics_MCPtrint3).cmdPaperCut());
        assertArrayEquals(new byte[] {0x1B, 0x64, 0x04},
                new CommandGenerator(Printer.Printer_Epson_Portable).cmdPaperCut());
    }

    @Test
    public void smallBitmapBecomesGrayThenRaster() {
        // 10x2 RGBA: row 0 black but for a transparent pixel 1, row 1 white but for a grey pixel 9.
        byte[] rgba = new byte[10 * 2 * 4];
        for (int i = 0; i < 20; i++) {
            int v = i < 10 ? 0 : 255;
            if (i == 19) {
                v = 100;
            }
            rgba[i * 4] = rgba[i * 4 + 1] = rgba[i * 4 + 2] = (byte) v;
            rgba[i * 4 + 3] = (byte) (i == 1 ? 0 : 255);
        }
        byte[] gray = epson.convertToGrayScale(rgba, 10, 2);
        assertEquals(0, gray[0]);
        // Pixel 1 is black in RGB but fully transparent, and it comes out as white.
        assertEquals((byte) 255, gray[1]);
        assertEquals(100, gray[19]);

        // 10 pixels need 2 bytes per row, and height is 2 rows. Row 0 dark but pixel 1 gives bits
        // 10111111 11000000 = 0xBF 0xC0. In row 1, grey 100 at pixel 9 prints as dark, giving 0x00
        // 0x40, and the unused low bits of each second byte stay 0.
        assertArrayEquals(new byte[] {0x1D, 0x76, 0x30, 0x00, 2, 0, 2, 0,
                        (byte) 0xBF, (byte) 0xC0, 0x00, 0x40},
                epson.cmdPrintBitmap(gray, 10, 2));
    }

    @Test
    public void paperWidthIsAskedAndReadFromTheReply() {
        assertTrue(new CommandGenerator(Printer.Printer_Epson_TMM30).getPrinter().doesSupportMultiplePaperWidths());
        assertFalse(epson.getPrinter().doesSupportMultiplePaperWidths());
        assertArrayEquals(new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x03}, epson.cmdRequestPaperWidth());

        byte[] reply = {0x37, 0x27, 0x03, 0x1F, '8', '0', 0x00};
        // A reply cut after '8', before its closing 0x00, yields 0. The full reply yields the
        // digits "80" as 80.
        assertEquals(0, epson.getPaperWidthFromResponse(java.util.Arrays.copyOf(reply, 5)));
        assertEquals(80, epson.getPaperWidthFromResponse(reply));
    }
}
