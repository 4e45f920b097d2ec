/*
 * Stores transaction revisions grouped by a key column: load observes the matching rows as a Flow,
 * getMessagesByKey runs the same query once, and insertMessages writes a batch with
 * replace-on-conflict.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.entity.TransactionRevisionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface MessageDao {

    /**
     * The column name is backquoted so SQL reads it as an identifier.
     */
    @Query("SELECT * FROM transaction_revision WHERE `key` = :key")
    fun load(key: String): Flow<List<TransactionRevisionEntity>>

    @Query("SELECT * FROM transaction_revision WHERE `key` = :key")
    suspend fun getMessagesByKey(key: String): List<TransactionRevisionEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(user: List<TransactionRevisionEntity>)
}
