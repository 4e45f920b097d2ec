/*
 * Keeps one company row: load observes id 1 and emits null until such a row is stored, and
 * insertFavorite replaces a row whose key conflicts.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.entity.CompanyEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteDao {

    @Query("SELECT * FROM company WHERE id = 1")
    fun load(): Flow<CompanyEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorite(company: CompanyEntity)
}
