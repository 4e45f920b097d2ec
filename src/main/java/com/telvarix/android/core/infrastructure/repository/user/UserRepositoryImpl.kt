/*
 * Keeps a local user table in step with a remote user service for one shop. Each write awaits the
 * RxJava call on the remote API first and only then changes the DAO, so a failed request throws
 * before any local change. Reads come only from DAO flows, mapped to summaries tagged with the
 * shop identifier. Under device authentication the local identifier is also handed to the sync
 * step.
 */
package com.telvarix.android.core.infrastructure.repository.user

import android.content.Context
import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.database.dao.UserDao
import com.telvarix.android.core.database.entity.UserEntity
import com.telvarix.android.core.database.`object`.User
import com.telvarix.android.core.domain.model.login.AuthenticationToken
import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.domain.model.user.UserSummary
import com.telvarix.android.core.infrastructure.api.client.UserApi
import com.telvarix.android.core.infrastructure.api.dto.request.user.UpdateUserRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.await

@UserSessionScope
internal class UserRepositoryImpl(
    private val context: Context,
    private val userApiClient: UserApi,
    private val localUserIdentifier: String,
    authenticationType: AuthenticationToken.AuthenticationType,
    private val shopIdentifier: String,
    private val userDao: UserDao
) : UserRepository {

    private val isDeviceAuthentication = authenticationType == AuthenticationToken.AuthenticationType.DEVICE

    /**
     * Handed to syncUsers on every refresh: holds this device's own identifier under device
     * authentication, and is empty otherwise.
     */
    private val localUserIdentifiers =
        if (isDeviceAuthentication) listOf(localUserIdentifier) else emptyList()

    override suspend fun deleteDevice(identifier: String) {
        userApiClient
            .deleteDevice(identifier)
            .await()
        // Runs only after the remote delete completes; if await throws, the local row stays.
        userDao
            .removeUserById(identifier)
    }

    override suspend fun deleteUser(identifier: String) {
        userApiClient
            .deleteUser(identifier)
            .await()
        userDao
            .removeUserById(identifier)
    }

    /**
     * mapNotNull drops null rows, so while the user is absent the flow emits nothing instead of
     * failing.
     */
    override fun loadUser(identifier: String): Flow<UserSummary> {
        return userDao
            .loadUser(identifier)
            .mapNotNull { it?.toUserModel() }
    }

    override fun loadUsers(): Flow<List<UserSummary>> {
        return userDao
            .loadUsers()
            .map { users -> users.map { it.toUserModel() } }
    }

    /**
     * A null users list skips the sync and leaves local data as it was; an empty list still syncs.
     */
    override suspend fun refresh() {
        userApiClient
            .getUsers()
            .await()
            .users
            ?.map { it.toEntity(shopIdentifier) }
            ?.let { userDao.syncUsers(it, localUserIdentifiers) }
    }

    override suspend fun refreshCurrentDevice() {
        userApiClient
            .getCurrentDevice()
            .await()
            .toEntity(shopIdentifier)
            .let { userDao.updateUser(it) }
    }

    override suspend fun refreshCurrentUser() {
        userApiClient
            .getCurrentUser()
            .await()
            .toEntity(shopIdentifier)
            .let { userDao.updateUser(it) }
    }

    override suspend fun updateUser(identifier: String, request: UpdateUserRequest): UserSummary {
        val updatedUser = userApiClient
            .updateUser(identifier, request)
            .await()

        updatedUser
            .toEntity(shopIdentifier)
            .let { userDao.updateUser(it) }

        // The summary is built from the response itself, not read back from the DAO.
        return updatedUser.toModel(shopIdentifier)
    }

    // Conversion helper

    private fun UserEntity.toUserModel() = UserSummary(
        identifier,
        fullName,
        email,
        User.Role.fromTitle(role),
        shopIdentifier,
        suspended ?: false
    )

    /**
     * Goes through User.getUser with the context and local identifier, bypassing the DAO flows
     * above.
     */
    @Deprecated("use loadUser")
    override fun load(identifier: String): User {
        return User.getUser(identifier, context, localUserIdentifier)
    }
}
