/*
 * Write-only store for settings: insertToken saves one settings row, replacing any stored row with
 * the same key.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.telvarix.android.core.database.entity.SettingsEntity

@Dao
interface TokenDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertToken(settings: SettingsEntity)
}
