/*
 * Converts between Calendar values and three-byte date and time groups. encodeDate and encodeTime
 * write plain binary fields, and packDigits turns a digit string into one byte per digit pair.
 * decodeDateTime reads BCD date and time triples back into a Date parsed in UTC.
 */
package com.telvarix.android.core.utils;

import java.util.TimeZone;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public final class DateCodec {

    public static byte[] encodeDate(Calendar cal) {
        byte[] bytes = new byte[3];
        // Only the year within the century is kept, so 2024 is stored as 24.
        bytes[0] = (byte) (cal.get(Calendar.YEAR) % 100);
        // Calendar months start at zero, so +1 stores January as 1.
        bytes[1] = (byte) (cal.get(Calendar.MONTH) + 1);
        bytes[2] = (byte) cal.get(Calendar.DAY_OF_MONTH);
        return bytes;
    }

    public static byte[] encodeTime(Calendar cal) {
        byte[] bytes = new byte[3];
        bytes[0] = (byte) cal.get(Calendar.HOUR_OF_DAY);
        bytes[1] = (byte) cal.get(Calendar.MINUTE);
        bytes[2] = (byte) cal.get(Calendar.SECOND);
        return bytes;
    }

    public static byte[] packDigits(String dateTimeString) {
        int length = dateTimeString.length();
        // Any other length is rejected before parsing starts, so a partial string never yields a
        // short array.
        if (length != 6 && length != 12) {
            throw new IllegalArgumentException("The length of dateTimeString must be 6 or 12");
        }

        int bytesLength = length / 2;
        byte[] bytes = new byte[bytesLength];
        for (int i = 0; i < bytesLength; i++) {
            // Each digit pair becomes one decimal byte, so "240315" gives {24, 3, 15}. A pair that
            // is not a number throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(dateTimeString.substring(i * 2, i * 2 + 2));
        }

        return bytes;
    }

    public static Date decodeDateTime(byte[] dateBytes, byte[] timeBytes) {
        // The bytes are read as BCD, so 0x24 decodes to 24.
        int year = ByteUtils2.toBcd(dateBytes[0]);
        int month = ByteUtils2.toBcd(dateBytes[1]);
        int day = ByteUtils2.toBcd(dateBytes[2]);

        int hour = ByteUtils2.toBcd(timeBytes[0]);
        int minute = ByteUtils2.toBcd(timeBytes[1]);
        int second = ByteUtils2.toBcd(timeBytes[2]);

        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Two-digit years fall in the century that starts here, so "24" parses as 2024.
        sdf.set2DigitYearStart(new GregorianCalendar(2000, 1, 1).getTime());

        try {
            // Zero-padding keeps every field at two digits, so the string always has the twelve
            // characters the pattern expects.
            return sdf.parse(String.format(Locale.US, "%02d%02d%02d%02d%02d%02d",
                                year, month, day, hour, minute, second)
            );
        } catch (ParseException error) {
        }

        // Reached only when parse throws, so callers get null instead of an exception.
        return null;
    }

}
