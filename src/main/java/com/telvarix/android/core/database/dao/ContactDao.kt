/*
 * Stores the accepted e-money brand list: load observes every row of emoney_accepted_brands and
 * emits again on each table change, and insertContacts writes a list, replacing rows whose keys
 * already exist.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.entity.EmoneyAcceptedBrandsEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ContactDao {

    @Query("SELECT * FROM emoney_accepted_brands")
    fun load(): Flow<List<EmoneyAcceptedBrandsEntity>>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContacts(brands: List<EmoneyAcceptedBrandsEntity>)
}
