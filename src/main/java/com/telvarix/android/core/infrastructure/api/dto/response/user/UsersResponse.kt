/*
 * Maps a possibly null list of API users to summaries for one shop, and returns an empty list when
 * the list is null.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.user

import com.telvarix.android.core.domain.model.user.UserSummary

class UsersResponse(
    val users: List<UserResponse>?,
) {

    fun toModelList(shopIdentifier: String): List<UserSummary> {
        val result = mutableListOf<UserSummary>()
        users?.forEach { result.add(it.toModel(shopIdentifier)) }
        return result
    }

}
