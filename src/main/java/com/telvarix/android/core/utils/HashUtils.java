/*
 * Computes the lowercase hex SHA-1 of a string's ISO-8859-1 bytes, and returns an empty string for
 * null. Checked exceptions from the encoding and digest lookups are rethrown unchecked.
 */
package com.telvarix.android.core.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    public static String sha1Hex(String clearString) {
        try {
            if (clearString == null) return "";

            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // ISO-8859-1 gives one byte per character; characters outside it are replaced
            // before hashing, and a surrogate pair becomes a single byte.
            byte[] bytes = clearString.getBytes("iso-8859-1");
            messageDigest.update(bytes, 0, bytes.length);

            // A SHA-1 digest is 20 bytes, so the result always has 40 hex characters.
            return toHex(messageDigest.digest());
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            // The RuntimeException return type lets this be written as a throw statement, although
            // sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte b : bytes) {
            // The high nibble is written first, and the second pass writes the low nibble, so 0xAB
            // gives "a" then "b". The shift and the 0x0F mask drop the sign bits of negative
            // bytes.
            int halfByte = (b >>> 4) & 0x0F;
            int twoHalfs = 0;
            do {
                buf.append((0 <= halfByte) && (halfByte <= 9) ? (char) ('0' + halfByte) : (char) ('a' + (halfByte - 10)));
                halfByte = b & 0x0F;
            } while (twoHalfs++ < 1);
        }
        return buf.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
