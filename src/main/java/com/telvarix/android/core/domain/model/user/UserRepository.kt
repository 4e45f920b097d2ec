/*
 * Contract for user and device data: suspending calls refresh, delete or update entries, with
 * updateUser returning the resulting UserSummary, while load returns one User or null without
 * suspending and loadUsers streams summaries.
 */
package com.telvarix.android.core.domain.model.user

import com.telvarix.android.core.database.`object`.User
import com.telvarix.android.core.infrastructure.api.dto.request.user.UpdateUserRequest
import kotlinx.coroutines.flow.Flow

interface UserRepository {

    suspend fun refresh()

    suspend fun refreshCurrentUser()

    suspend fun refreshCurrentDevice()

    suspend fun deleteUser(userIdentifier: String)

    suspend fun deleteDevice(deviceIdentifier: String)

    suspend fun updateUser(userIdentifier: String, userRequest: UpdateUserRequest): UserSummary

    fun load(identifier: String): User?

    fun loadUser(identifier: String): Flow<UserSummary>

    fun loadUsers(): Flow<List<UserSummary>>

}
