package com.telvarix.android.core.domain.model.transaction

import kotlinx.coroutines.flow.Flow

/**
 * Reads are exposed as Flows of lists, while refreshes are suspend functions returning nothing.
 * The two load overloads are told apart only by parameter type.
 */
interface EmoneyPaymentsRepository {

    /**
     * Loads all e-money payments with [status].
     */
    fun load(status: EmoneyPayments.Status): Flow<List<EmoneyPayments>>

    /**
     * Loads all e-money payment details associated with [identifier].
     */
    fun load(identifier: String): Flow<List<EmoneyPayments>>

    /**
     * Refreshes all e-money payment details associated with a given transaction
     *
     * @param transactionIdentifier identifier of the transaction
     */
    suspend fun refreshPaymentsBy(transactionIdentifier: String)

    /**
     * Refreshes all e-money payment details associated to [status].
     */
    suspend fun refreshPaymentsWith(status: EmoneyPayments.Status)
}
