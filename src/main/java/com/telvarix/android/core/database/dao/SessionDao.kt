/*
 * Keeps support information in the session table: load observes it as a nullable Flow, which Room
 * fills from the first returned row, and insertSession replaces conflicting rows.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.entity.SupportInformationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SessionDao {

    @Query("SELECT * FROM session")
    fun load(): Flow<SupportInformationEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSession(supportInformation: SupportInformationEntity)
}
