/*
 * Stores deposits: loadAllPayments streams every deposit row, and both insert methods end in one
 * batch insert that replaces conflicting rows.
 */
package com.telvarix.android.core.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.telvarix.android.core.database.entity.DepositEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PaymentDao {

    @Query("SELECT * FROM deposit")
    fun loadAllPayments(): Flow<List<DepositEntity>>


    /**
     * Wraps the single deposit in a one-element list so it follows the batch path and its conflict
     * rule.
     */
    suspend fun insertPayment(deposit: DepositEntity) {
        insertPayments(listOf(deposit))
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPayments(deposits: List<DepositEntity>)
}
