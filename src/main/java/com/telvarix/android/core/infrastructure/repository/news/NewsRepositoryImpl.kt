/*
 * Holds the latest news posts in a state flow. refresh fetches posts from the API, keeps those
 * valid at the current time, converts them and sets each post's read flag from the read-state
 * manager before emitting. read stores one post's read mark and re-emits the list with that post
 * flagged.
 */
package com.telvarix.android.core.infrastructure.repository.news

import com.telvarix.android.core.domain.model.news.NewsPost
import com.telvarix.android.core.domain.model.news.NewsRepository
import com.telvarix.android.core.infrastructure.api.client.NewsApi
import com.telvarix.android.core.infrastructure.persistence.news.NewsReadStateManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.rx2.await
import org.joda.time.DateTime

internal class NewsRepositoryImpl(
    private val newsApiClient: NewsApi,
    private val newsReadStateManager: NewsReadStateManager
) : NewsRepository {

    private val postsFlow = MutableStateFlow<List<NewsPost>?>(null)

    override suspend fun read(post: NewsPost) {
        newsReadStateManager.markAsRead(post)
        // Before the first refresh completes the value is null, so only the stored read mark
        // changes and nothing is emitted.
        postsFlow.value?.map {
            if (it.id == post.id)
                it.copy(alreadyRead = true)
            else
                it
        }?.also { postsFlow.emit(it) }
    }

    override suspend fun refresh() {
        val posts = newsApiClient.getNewsPosts().await()
        // One timestamp is taken so every post is checked against the same moment.
        val now = DateTime.now()
        posts.posts
            .filter {
                it.isValidResponse(now)
            }
            .map {
                it.toNewsPost()
            }
            .let {
                val readPosts = newsReadStateManager.findUpdatedPostIds(it)
                it.map { post ->
                    post.copy(
                        alreadyRead = readPosts.contains(post.id)
                    )
                }
            }
            .let { postsFlow.emit(it) }
    }

    // Emits null until the first refresh has completed.
    override fun posts(): Flow<List<NewsPost>?> = postsFlow
}
