/*
 * Manages stored users keyed by id. Single and list reads are Flows, and batch writes go through
 * upsertUser, which inserts with IGNORE and falls back to an update. syncUsers reconciles the
 * table against an incoming list inside one transaction.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.telvarix.android.core.database.entity.UserEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UserDao {

    @Query("SELECT * FROM user WHERE id = :identifier")
    fun loadUser(identifier: String): Flow<UserEntity?>

    @Delete
    suspend fun deleteUser(user: UserEntity)

    /**
     * Returns -1 when a user with the same identifier (or email) is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertUser(user: UserEntity): Long

    @Update
    suspend fun updateUser(user: UserEntity)

    /**
     * Upserts one user at a time, so each user may cost both an insert and an update.
     */
    suspend fun insertUsers(users: List<UserEntity>) {
        users.forEach { upsertUser(it) }
    }

    /**
     * Updates the stored user when the insert reports row id -1, as ShopDao.upsertShop does.
     */
    suspend fun upsertUser(user: UserEntity) {
        val result = insertUser(user)
        if (result == -1L) {
            updateUser(user)
        }
    }

    @Query("DELETE FROM user WHERE id = :identifier")
    suspend fun removeUserById(identifier: String)

    @Query("DELETE FROM user WHERE id in (:identifiers)")
    suspend fun deleteUsersByIds(identifiers: List<String>)

    @Query("SELECT id FROM user")
    suspend fun getUserIds(): List<String>

    @Transaction
    @Query("SELECT * FROM user")
    fun loadUsers(): Flow<List<UserEntity>>

    /**
     * Runs the delete and the upserts in one transaction so both steps commit or roll back
     * together.
     */
    @Transaction
    suspend fun syncUsers(users: List<UserEntity>, userIds: List<String>) {
        // A stored id is kept only if it appears in users or in userIds, and every other stored id
        // is deleted. For example, with stored a, b, c, users a, d and userIds b, deleteUserIds is
        // [c]; then a is updated and d is inserted.
        val existedUserIds = getUserIds()

        val insertUserIds = users.map { it.identifier }
        val deleteUserIds = existedUserIds - insertUserIds - userIds
        deleteUsersByIds(deleteUserIds)

        insertUsers(users)
    }
}
