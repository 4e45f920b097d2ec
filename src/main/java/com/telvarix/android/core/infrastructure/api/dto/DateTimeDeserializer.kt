/*
 * Converts JSON date values into Joda DateTime objects for Gson, and returns null instead of
 * throwing when a value cannot be used.
 */
package com.telvarix.android.core.infrastructure.api.dto

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import org.joda.time.DateTime
import java.lang.reflect.Type
import java.text.ParseException

class DateTimeDeserializer : JsonDeserializer<DateTime> {

    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): DateTime? {
        // Objects, arrays and JSON null are not primitives, so they give null without any parse
        // attempt.
        if (json is JsonPrimitive) {
            return parseDateTime(json)
        } else {
            return null
        }
    }

    private fun parseDateTime(element: JsonElement): DateTime? {
        try {
            // DateTime.parse expects ISO 8601 text, and any other text gives null.
            return DateTime.parse(element.asString)
        } catch (e: ParseException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
    }
}
