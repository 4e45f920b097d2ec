/*
 * Converts Joda DateTime values to and from strings: formatting always writes ISO date-time, while
 * parsing tries ISO date-time, then a plain date, and gives null for null or unparseable input.
 */
package com.telvarix.android.core.database

import com.telvarix.android.core.utils.DateTimeUtils
import com.telvarix.android.core.utils.Logger
import org.joda.time.DateTime

/**
 * Type converter for [DateTime] object.
 */
class DateTimeConverter {
    fun formatDateTime(date: DateTime?): String? {
        return date?.let { DateTimeUtils.formatIsoDateTime(it) }
    }

    fun parseDateTime(date: String?): DateTime? {
        if (date != null) {
            try {
                return DateTimeUtils.parseIsoDateTime(date)
            } catch (ignored: IllegalArgumentException) {
                // continue execution
            }
            try {
                return DateTimeUtils.parseDate(date)
            } catch (ex: IllegalArgumentException) {
                // Only the second failure is logged; the exception is swallowed and null is
                // returned.
                Logger.error("Error parsing date $date")
            }
        }
        return null
    }
}
