/*
 * Stores the read-posts JSON as one nullable string under a fixed key. A null value is handed to
 * the wrapper unchanged.
 */
package com.telvarix.android.core.infrastructure.preferences

class NewsReadPreferences(private val preferencesWrapper: PreferencesWrapper) {
    var newsReadPosts: String?
        get() = preferencesWrapper.getString(NEWS_READ_POSTS)
        set(value) {
            preferencesWrapper.putString(NEWS_READ_POSTS, value)
        }

    companion object {
        private const val NEWS_READ_POSTS = "news_read_posts"
    }
}
