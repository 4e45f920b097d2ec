/*
 * Saves a receipt with replace-on-conflict and reads one back with a one-shot query; getReceipt
 * returns null on an empty table and the first returned row when several exist.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.entity.ReceiptEntity

@Dao
interface ReceiptDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReceipt(receipt: ReceiptEntity)

    @Query("SELECT * FROM receipt")
    suspend fun getReceipt(): ReceiptEntity?
}
