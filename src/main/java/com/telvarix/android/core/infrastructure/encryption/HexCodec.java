/*
 * Converts between raw bytes and lowercase hex text written to an OutputStream. A static block
 * fills a 128-entry lookup table from the digit list and maps uppercase A to F to the same values
 * as lowercase. As a result, decode accepts either case and skips newline, carriage return, tab
 * and space around digits. decode returns the number of bytes it wrote, and encode returns the
 * number of hex characters it wrote.
 */
package com.telvarix.android.core.infrastructure.encryption;

import java.io.IOException;
import java.io.OutputStream;

public abstract class HexCodec {

    private static final byte[] HEX_DIGITS = {
            (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4',
            (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9',
            (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e',
            (byte) 'f'
    };

    private static final byte[] DECODE_TABLE = new byte[128];

    static {
        for (byte i = 0; i < HEX_DIGITS.length; i++) {
            // Each digit's character code indexes its value; for example, 'c' maps to 12.
            DECODE_TABLE[HEX_DIGITS[i]] = i;
        }
        DECODE_TABLE['A'] = DECODE_TABLE['a'];
        DECODE_TABLE['B'] = DECODE_TABLE['b'];
        DECODE_TABLE['C'] = DECODE_TABLE['c'];
        DECODE_TABLE['D'] = DECODE_TABLE['d'];
        DECODE_TABLE['E'] = DECODE_TABLE['e'];
        DECODE_TABLE['F'] = DECODE_TABLE['f'];
    }

    public static int decode(byte[] data, OutputStream out)
            throws IOException {
        int length = 0;

        int i = 0;
        while (i < data.length) {
            while (i < data.length && isWhitespace((char)data[i])) {
                i++;
            }

            if (i == data.length) {
                break;
            }

            byte b1 = DECODE_TABLE[data[i++]];

            while (i < data.length && isWhitespace((char)data[i])) {
                i++;
            }

            // A trailing lone digit, even one followed only by whitespace, cannot form a byte and
            // raises IOException.
            if (i == data.length) {
                throw new IOException("odd number of hex digits");
            }

            byte b2 = DECODE_TABLE[data[i++]];

            // Example: "3c" gives b1 = 3 and b2 = 12, and (3 << 4) | 12 writes 60.
            out.write((b1 << 4) | b2);

            length++;
        }

        return length;
    }

    public static int encode(byte[] data, OutputStream out)
            throws IOException {
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so both indexes below
            // fall in 0 to 15. The value 255 yields 'f' and 'f'.
            int v = data[i] & 0xff;

            out.write(HexCodec.HEX_DIGITS[(v >>> 4)]);
            out.write(HexCodec.HEX_DIGITS[v & 0xf]);
        }

        return data.length * 2;
    }

    private static boolean isWhitespace(char ch) {
        switch (ch) {
            case '\n':
            case '\r':
            case '\t':
            case ' ':
                return true;
            default:
                return false;
        }
    }
}
