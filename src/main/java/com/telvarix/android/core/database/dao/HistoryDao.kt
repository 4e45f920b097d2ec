/*
 * Holds corporate displayable entries: load streams the whole table as a list, which is empty when
 * there are no rows, and insertHistory adds one entry at a time, replacing any row with the same
 * key.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.entity.CorporateDisplayableEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao {

    @Query("SELECT * FROM corporate_displayable")
    fun load(): Flow<List<CorporateDisplayableEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistory(corporateDisplayable: CorporateDisplayableEntity)
}
