/*
 * Streams deposits and offers suspending deposit requests and refreshes.
 */
package com.telvarix.android.core.domain.model.deposit

import kotlinx.coroutines.flow.Flow

interface DepositRepository {

    val deposit: Flow<List<Deposit>>

    suspend fun requestDeposit()

    suspend fun refresh()

}
