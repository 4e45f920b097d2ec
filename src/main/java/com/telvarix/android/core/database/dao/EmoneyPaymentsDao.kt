package com.telvarix.android.core.database.dao

import com.telvarix.android.core.database.entity.EmoneyPaymentsEntity
import kotlinx.coroutines.flow.Flow

interface EmoneyPaymentsDao {

    fun load(userIdentifier: String): Flow<List<EmoneyPaymentsEntity>>

    fun observePayments(userIdentifier: String): Flow<List<EmoneyPaymentsEntity>>

    // Deletes the user's payments, then inserts the given ones
    suspend fun replacePayments(payments: List<EmoneyPaymentsEntity>, userIdentifier: String) {
        // An empty list leaves the user with no payments. Nothing here checks that the given
        // payments belong to userIdentifier.
        deletePayments(userIdentifier)
        insertPayments(payments)
    }

    suspend fun deletePayments(userIdentifier: String)

    suspend fun insertPayments(payments: List<EmoneyPaymentsEntity>)
}
