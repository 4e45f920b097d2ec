/*
 * Exposes the balance statement as a flow plus a suspending refresh.
 */
package com.telvarix.android.core.domain.model.balance

import kotlinx.coroutines.flow.Flow

interface BalanceStatementRepository {

    fun load(): Flow<BalanceStatement>

    suspend fun refresh()

}
