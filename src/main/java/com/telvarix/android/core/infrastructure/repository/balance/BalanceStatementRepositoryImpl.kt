/*
 * Serves the shop's balance statement from the local database and refreshes it from the network.
 * Callers collect load(), which watches the stored statement through the DAO. refresh() fetches
 * the statement over the API, stamps it with the injected shop identifier, and writes it through
 * the same DAO. The two private mappers convert between the response, entity and domain shapes.
 */
package com.telvarix.android.core.infrastructure.repository.balance

import com.telvarix.android.core.database.dao.BadgeDao
import com.telvarix.android.core.database.entity.BalanceStatementEntity
import com.telvarix.android.core.domain.model.balance.BalanceStatement
import com.telvarix.android.core.domain.model.balance.BalanceStatementRepository
import com.telvarix.android.core.infrastructure.api.client.BalanceStatementApi
import com.telvarix.android.core.infrastructure.api.dto.response.balance.BalanceStatementResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.await
import javax.inject.Inject
import javax.inject.Named

class BalanceStatementRepositoryImpl @Inject constructor(
    @Named("shopIdentifier") private val shopIdentifier: String,
    private val balanceStatementDao: BadgeDao,
    private val balanceStatementApiClient: BalanceStatementApi
) : BalanceStatementRepository {
    override fun load(): Flow<BalanceStatement> {
        // mapNotNull drops null emissions, so collectors receive nothing until a statement has
        // been stored.
        return balanceStatementDao.load().mapNotNull { it?.toStatement() }
    }

    override suspend fun refresh() {
        // await suspends until the Rx call finishes and rethrows its error, so a failed fetch
        // reaches the insert step with nothing to write.
        balanceStatementApiClient.getBalanceStatement().await().let { balanceStatementResponse ->
            balanceStatementDao.insertBadge(balanceStatementResponse.toEntity())
        }
    }

    /**
     * The shop identifier comes from the injected named value, not from the response.
     */
    private fun BalanceStatementResponse.toEntity(): BalanceStatementEntity {
        return BalanceStatementEntity(
            shopIdentifier = shopIdentifier,
            charged = charged,
            refunded = refunded,
            transactionFees = transactionFees,
            depositFee = depositFee
        )
    }
    /**
     * Drops the shop identifier and passes the four amounts through unchanged.
     */
    private fun BalanceStatementEntity.toStatement(): BalanceStatement {
        return BalanceStatement(
            charged = charged,
            refunded = refunded,
            transactionFees = transactionFees,
            depositFee = depositFee
        )
    }
}
