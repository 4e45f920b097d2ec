/*
 * Declares reads of one transaction by identifier, as an observed Flow or a single suspend call,
 * plus insert, update and a list upsert built from them.
 */
package com.telvarix.android.core.database.dao

import com.telvarix.android.core.database.entity.TransactionEntity
import kotlinx.coroutines.flow.Flow

interface TransactionDao {

    fun load(identifier: String): Flow<TransactionEntity?>

    suspend fun getTransactionByIdentifier(identifier: String): TransactionEntity?

    suspend fun getLatestContiguous(): List<TransactionEntity>

    suspend fun insertTransaction(transaction: TransactionEntity): Long

    suspend fun updateTransaction(transaction: TransactionEntity)

    /**
     * Helper method to perform upsert: each transaction is updated when
     * its insert returned -1.
     */
    suspend fun upsertTransactions(transactions: List<TransactionEntity>) {
        transactions.forEach { tx ->
            val result = insertTransaction(tx)
            // A -1 from the insert sends the same entity to updateTransaction; items run in list
            // order, so with duplicates the later item is written last.
            if (result == -1L) updateTransaction(tx)
        }
    }
}
