/*
 * Left-pads byte arrays with zeros and renders bytes as uppercase two-digit hex.
 */
package com.telvarix.android.core.utils;

import java.util.Arrays;

/**
 * Byte utility class.
 */
public final class ByteUtils {

    /**
     * Arrays already at or over toLength come back as the same object, never truncated. For
     * example, {0x12, 0x34} padded to 4 becomes {0, 0, 0x12, 0x34}.
     */
    public static byte[] padLeft(byte[] bytes, int toLength) {
        if (bytes.length >= toLength) {
            return bytes;
        }

        byte[] padded = new byte[toLength];
        Arrays.fill(padded, (byte) 0);

        System.arraycopy(bytes, 0, padded, (toLength - bytes.length), bytes.length);

        return padded;
    }

    public static String toHexString(byte[] buffer) {
        if (buffer == null) {
            return null;
        }

        StringBuilder hexString = new StringBuilder();
        for (byte aBuffer : buffer) {
            // Masking with 0xFF stops sign extension, so byte -1 prints as FF rather than
            // FFFFFFFF. Single-digit results get a leading 0, so 10 becomes 0A.
            String single = Integer.toHexString(0xFF & aBuffer).toUpperCase();
            if (single.length() == 1) {
                hexString.append("0");
            }
            hexString.append(single);
        }

        return hexString.toString();
    }

}
