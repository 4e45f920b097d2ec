/*
 * Describes one news post from the API and decides whether it should still be shown.
 * isValidResponse requires both timestamps and an end tag dated after the given time.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.news

import org.joda.time.DateTime

data class NewsPostResponse(
        val id: String,
        val title: String,
        val updatedAt: DateTime?,
        val publishedAt: DateTime?,
        val url: String,
        val tags: List<Tag>?
) {
    data class Tag(val name: String?)

    companion object {
        private const val END_TAG_NAME_PREFIX = "end_"
    }

    // A tag named "end_<date>" marks when the post expires; the first parsable one is used.
    private fun hasValidEndTag(currentDateTime: DateTime): Boolean {
        // With no tags there is no end date, so the post counts as expired.
        if (tags.isNullOrEmpty()) {
            return false
        }
        val endDateTime = tags.asSequence()
                .mapNotNull { tag -> tag.name }
                .filter { name -> name.startsWith(END_TAG_NAME_PREFIX) }
                .map { name -> name.removePrefix(END_TAG_NAME_PREFIX) }
                .mapNotNull { name ->
                    try {
                        DateTime.parse(name)
                    } catch (e: Exception) {
                        // An unparsable date is skipped, and the next end tag is tried.
                        null
                    }
                }
                .firstOrNull()

        // An end time equal to the current time counts as expired, because isAfter is strict.
        return endDateTime?.isAfter(currentDateTime) ?: false
    }

    fun isValidResponse(currentDateTime: DateTime): Boolean {
        return publishedAt != null
                && updatedAt != null
                && hasValidEndTag(currentDateTime)
    }
}
