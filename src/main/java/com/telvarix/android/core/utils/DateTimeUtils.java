package com.telvarix.android.core.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.ReadableDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Date-time utility class.
 */
public final class DateTimeUtils {

    /** ISO date yyyy-MM-dd formatter. */
    private static final DateTimeFormatter DATE_FORMATTER =
            DateTimeFormat.forPattern("yyyy-MM-dd").withLocale(Locale.US);

    /** ISO date yyyy-MM-dd'T'HH:mm:ssZZ formatter. */
    private static final DateTimeFormatter DATE_TIME_FORMATTER =
            DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZZ").withLocale(Locale.US);

    /** Thread local formatter cache. */
    private static final ThreadLocal<Map<String, DateTimeFormatter>> FORMATTER_CACHE =
            new ThreadLocal<Map<String, DateTimeFormatter>>() {

                @Override
                protected Map<String, DateTimeFormatter> initialValue() {
                    // Each thread gets its own unsynchronized HashMap, so no locking is needed; it
                    // starts with capacity 1 and entries are never removed.
                    return new HashMap<>(1);
                }

            };

    /**
     * Formats ISO date-time in the format `yyyy-MM-dd'T'HH:mm:ssZZ`.
     *
     * @param dateTime Date-time.
     *
     * @return Formatted date-time.
     */
    public static String formatIsoDateTime(ReadableDateTime dateTime) {
        // ZZ prints the offset with a colon, such as +09:00; Locale.US keeps output independent of
        // the device locale.
        return DATE_TIME_FORMATTER.print(dateTime);
    }

    /**
     * Parses ISO date-time in the format `yyyy-MM-dd'T'HH:mm:ssZZ`.
     *
     * @param isoFormat ISO format date.
     *
     * @return DateTime object.
     */
    public static DateTime parseIsoDateTime(String isoFormat) {
        // Input must match the pattern exactly; otherwise Joda's parseDateTime throws
        // IllegalArgumentException.
        return DATE_TIME_FORMATTER.parseDateTime(isoFormat);
    }

    public static DateTime parseDate(String date) {
        // Same rule as above; time fields absent from the pattern take their defaults.
        return DATE_FORMATTER.parseDateTime(date);
    }

    /**
     * Formats date-time with date time format string taken from the specified resource.
     *
     * @param context    Application context.
     * @param dateTime   Date-time object.
     * @param resourceId Underlying date-time format string resource ID.
     *
     * @return Formatted string.
     */

    public static String formatWithResource(Context context,
                                            ReadableDateTime dateTime,
                                            int resourceId) {
        // The pattern is read from resources on every call, but its formatter is built only once
        // per thread.
        return formatWithPattern(dateTime, context.getString(resourceId));
    }

    /**
     * Gets the formatter for the pattern from the thread local cache,
     * creating and caching it if absent.
     *
     * @param pattern Date-time pattern.
     *
     * @return Date-time format corresponding to the specified pattern.
     */
    private static DateTimeFormatter getFormatter(String pattern) {
        Map<String, DateTimeFormatter> cache = FORMATTER_CACHE.get();
        DateTimeFormatter formatter = cache.get(pattern);
        if (formatter == null) {
            // Cached by pattern string, so each distinct pattern adds one entry for the life of
            // the thread.
            formatter = DateTimeFormat.forPattern(pattern).withLocale(Locale.US);
            cache.put(pattern, formatter);
        }

        return formatter;
    }

    /**
     * Formats date-time using the specified format patter.
     *
     * @param dateTime Date-time object.
     * @param format   Date-time format pattern.
     *
     * @return Formatted string.
     */
    private static String formatWithPattern(ReadableDateTime dateTime, String format) {
        DateTimeFormatter formatter = getFormatter(format);

        return formatter.print(dateTime);
    }

}
