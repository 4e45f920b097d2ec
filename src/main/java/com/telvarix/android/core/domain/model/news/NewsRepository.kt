/*
 * Streams posts, possibly null, with suspending refresh and per-post read calls.
 */
package com.telvarix.android.core.domain.model.news

import kotlinx.coroutines.flow.Flow

interface NewsRepository {

    fun posts(): Flow<List<NewsPost>?>

    suspend fun refresh()

    suspend fun read(newsPost: NewsPost)

}
