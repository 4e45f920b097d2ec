/*
 * Declares one Retrofit GET for news posts, with a fixed query that includes tags and filters on
 * tag app.
 */
package com.telvarix.android.core.infrastructure.api.client

import com.telvarix.android.core.infrastructure.api.dto.response.news.NewsPostsResponse

import io.reactivex.Single

import retrofit2.http.GET

interface NewsApi {
    @GET("content/posts/?include=tags&filter=tag:app")
    fun getNewsPosts(): Single<NewsPostsResponse>
}
