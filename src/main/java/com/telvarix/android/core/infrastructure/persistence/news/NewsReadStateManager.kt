/*
 * Keeps track of which news posts the user has read, stored as a JSON list of id and update-time
 * pairs in one preferences string. markAsRead appends an entry to that list. findUpdatedPostIds
 * compares the stored entries with the latest posts and rewrites the list with only the posts that
 * still match. Both methods go through loadReadPosts and saveReadPosts, which share one Gson
 * instance and one list type token.
 */
package com.telvarix.android.core.infrastructure.persistence.news

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.news.NewsPost
import com.telvarix.android.core.infrastructure.preferences.NewsReadPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import javax.inject.Inject

@UserSessionScope
class NewsReadStateManager @Inject constructor(
    private val userPreferences: NewsReadPreferences,
) {

    // Returns the ids of posts that were read and not updated since, and keeps only those as read.
    @Suppress("SimpleRedundantLet")
    fun findUpdatedPostIds(latestNewsPosts: List<NewsPost>): List<String> {
        // An empty input clears all stored read state, so an empty feed makes every post count as
        // unread later.
        if (latestNewsPosts.isEmpty()) {
            saveReadPosts(emptyList())
            return emptyList()
        }

        // If an id appears more than once, associateBy keeps the last entry appended, so the most
        // recent markAsRead wins.
        val savedPosts = loadReadPosts().associateBy { it.id }

        return latestNewsPosts
            .filter { it.id in savedPosts.keys }
            .filter { savedPosts.getValue(it.id).updatedAtMillis >= it.updatedAt.millis }
            .also { savePosts ->
                savePosts.map { ReadPostData(id = it.id, updatedAtMillis = it.updatedAt.millis) }
                    .let { saveReadPosts(it) }
            }
            .map { it.id }
    }

    fun markAsRead(newsPost: NewsPost) {
        // The new entry is appended even if the id is already stored, so duplicates pile up until
        // findUpdatedPostIds collapses them.
        val updatedPosts = mutableListOf<ReadPostData>().apply {
            addAll(loadReadPosts())
            add(
                ReadPostData(
                    id = newsPost.id,
                    updatedAtMillis = newsPost.updatedAt.millis,
                )
            )
        }
        saveReadPosts(updatedPosts)
    }

    private fun saveReadPosts(readPostData: List<ReadPostData>) {
        gson.toJson(readPostData)
            .also {
                userPreferences.newsReadPosts = it
            }
    }

    private fun loadReadPosts(): List<ReadPostData> {
        val savedNewsPostsJson = userPreferences.newsReadPosts
        // A missing or empty string returns an empty list without calling Gson.
        if (savedNewsPostsJson.isNullOrEmpty()) return emptyList()
        return gson.fromJson(savedNewsPostsJson, readPostDataListType)
    }

    private data class ReadPostData(
        val id: String,
        val updatedAtMillis: Long,
    )

    companion object {
        private val gson = Gson()
        /**
         * The TypeToken keeps the generic element type, so Gson builds ReadPostData objects rather
         * than untyped maps.
         */
        private val readPostDataListType: Type = object : TypeToken<List<ReadPostData>>() {}.type
    }
}
