/*
 * Converts a news API response into a domain NewsPost, and requireNotNull makes a missing
 * updatedAt or publishedAt throw IllegalArgumentException.
 */
package com.telvarix.android.core.infrastructure.repository.news

import com.telvarix.android.core.domain.model.news.NewsPost
import com.telvarix.android.core.infrastructure.api.dto.response.news.NewsPostResponse

internal fun NewsPostResponse.toNewsPost(): NewsPost {
    return buildNewsPost(this)
}

private fun buildNewsPost(it: NewsPostResponse): NewsPost {
    return NewsPost(
        id = it.id,
        title = it.title,
        updatedAt = requireNotNull(it.updatedAt),
        publishedAt = requireNotNull(it.publishedAt),
        url = it.url,
        tags = it.tags
            ?.mapNotNull {
                // Tags whose name is null are skipped, and a null tag list becomes an empty list.
                it.name
            }
            ?: emptyList()
    )
}
