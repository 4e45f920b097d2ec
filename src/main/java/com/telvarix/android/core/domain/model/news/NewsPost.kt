/*
 * News post value; its mutable alreadyRead defaults to true and counts toward equality.
 */
package com.telvarix.android.core.domain.model.news

import org.joda.time.DateTime

data class NewsPost(
    val id: String,
    val updatedAt: DateTime,
    val publishedAt: DateTime,
    val title: String,
    val url: String,
    val tags: List<String>,
    var alreadyRead: Boolean = true
)
