/*
 * Integer helpers that build a big-endian int from one to four bytes and read hex digits as
 * decimal for BCD fields.
 */
package com.telvarix.android.core.utils;

import com.telvarix.android.core.exception.TelvarixException;

public final class ByteUtils2 {

    public static int bytesToInt(byte[] bytes) {
        if (bytes.length <= 0 || bytes.length > 4) {
            throw new TelvarixException("Invalid number of bytes to convert - must be at least 1 and no more than 4");
        }

        int value = 0;
        for (int i = 0; i < bytes.length; i++) {
            // The first byte gets the highest shift, so {0x01, 0x02} gives 0x0102 = 258. The 0xFF
            // mask stops negative bytes from sign-extending.
            int shift = (bytes.length - 1 - i) * 8;
            value |= (bytes[i] & 0xFF) << shift;
        }

        return value;
    }

    static int toBcd(int value) {
        // 0x25 (37) becomes "25" in hex and then 25 in decimal. A nibble above 9 makes parseInt
        // throw NumberFormatException.
        return convertRadix(value, 16, 10);
    }

    private static int convertRadix(int value, int fromRadix, int toRadix) {
        return Integer.parseInt(Integer.toString(value, fromRadix), toRadix);
    }

}
