package com.telvarix.android.core.database.dao

import com.telvarix.android.core.database.entity.EmoneyPaymentsEntity
import kotlinx.coroutines.flow.Flow

interface EmoneyPaymentsDao {

    fun load(identifier: String): Flow<List<EmoneyPaymentsEntity>>

    fun observePayments(status: String): Flow<List<EmoneyPaymentsEntity>>

    // Deletes the payments with the status, then inserts the given ones
    suspend fun replacePayments(payments: List<EmoneyPaymentsEntity>, status: String) {
        // An empty list leaves no payment with that status. Nothing here checks that the given
        // payments have that status.
        deletePayments(status)
        insertPayments(payments)
    }

    suspend fun deletePayments(status: String)

    suspend fun insertPayments(payments: List<EmoneyPaymentsEntity>)
}
