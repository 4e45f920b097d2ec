/*
 * Holds the list of news posts returned by the API.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.news

data class NewsPostsResponse(val posts: List<NewsPostResponse>)
