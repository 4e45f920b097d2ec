/*
 * Write-only store of link entities: insertLogs saves a batch and replaces rows whose keys
 * conflict, and nothing here reads them back.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.telvarix.android.core.database.entity.LinkEntity

@Dao
interface LogDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLogs(links: List<LinkEntity>)
}
