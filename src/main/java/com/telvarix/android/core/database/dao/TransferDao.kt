/*
 * Holds one deposit settings row: load observes the row with id 1, emitting null until it exists,
 * and insertTransfer overwrites a row with a conflicting key.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.entity.DepositSettingsEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TransferDao {

    @Query("SELECT * FROM deposit_settings WHERE id = 1")
    fun load(): Flow<DepositSettingsEntity?>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTransfer(depositSettings: DepositSettingsEntity)
}
