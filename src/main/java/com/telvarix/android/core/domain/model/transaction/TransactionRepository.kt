package com.telvarix.android.core.domain.model.transaction

import com.telvarix.android.core.infrastructure.api.dto.request.transaction.PostTransactionRequest
import kotlinx.coroutines.flow.Flow

/**
 * Transaction repository
 */
interface TransactionRepository {

    /**
     * Search transaction revisions by keyword.
     * @param query Keyword
     * @param startDate Start date
     * @param endDate End date
     * @return List of transactions data in [ExpandedRevision]
     */
    fun searchRevision(query: String?, startDate: String, endDate: String): Flow<List<ExpandedRevision>>

    /**
     * Load latest transaction data
     * @return Collects to a specific transaction data
     */
    fun load(transactionIdentifier: String): Flow<Transaction?>

    /**
     * Fetch transactions
     * @param since Start point of the fetch
     * @param lastTransactionIdentifier Identifier of the last known transaction
     * @param isContiguous Whether to fetch contiguous transactions
     * @return The list of fetched transactions
     */
    suspend fun fetch(since: String, lastTransactionIdentifier: String?, isContiguous: Boolean): List<Transaction>

    /**
     * Create new transaction
     * @param request New transaction data
     * @param isContiguous Whether sync data with endpoint or not
     */
    suspend fun create(request: PostTransactionRequest, isContiguous: Boolean): Transaction

    /**
     * Fetch sales of this month
     * @return Amount of money earned in this month
     */
    suspend fun fetchSalesThisMonth(): Double

    /**
     * Get latest contiguous
     * @return Latest contiguous transaction
     */
    suspend fun getLatestContiguous(): Transaction?

    /**
     * Find a specific transaction data by id
     * @param transactionIdentifier Transaction identifier
     * @param forceRefresh Whether to refresh from the endpoint
     * @return Specific transaction data by transaction id
     */
    suspend fun findTransactionById(transactionIdentifier: String, forceRefresh: Boolean): Transaction
}
