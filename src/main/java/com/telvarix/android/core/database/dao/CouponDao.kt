/*
 * Persists one bank account row: load emits the row with id 1, or null when it is absent, on each
 * table change, and insertCoupon overwrites any row with a conflicting key.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.entity.BankAccountEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CouponDao {

    @Query("SELECT * FROM bank_account WHERE id = 1")
    fun load(): Flow<BankAccountEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCoupon(bankAccount: BankAccountEntity)
}
