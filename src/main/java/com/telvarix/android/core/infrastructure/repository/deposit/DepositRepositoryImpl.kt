/*
 * Keeps a local copy of deposits and exposes it to callers as domain Deposit lists. refresh()
 * pulls the full deposit list over the API, while requestDeposit() stores the single deposit
 * returned by the create call. Network responses become entities through toEntity, which insists
 * on all four timestamps and totals two business periods. Entities become Deposits through
 * toDeposit, which turns the stored Double amounts back into Int.
 */
package com.telvarix.android.core.infrastructure.repository.deposit

import com.telvarix.android.core.database.dao.PaymentDao
import com.telvarix.android.core.database.entity.DepositEntity
import com.telvarix.android.core.domain.model.deposit.Deposit
import com.telvarix.android.core.domain.model.deposit.DepositRepository
import com.telvarix.android.core.infrastructure.api.client.DepositApi
import com.telvarix.android.core.infrastructure.api.dto.response.deposit.DepositResponse
import com.telvarix.android.core.infrastructure.api.dto.response.deposit.DepositsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.await
import javax.inject.Inject

class DepositRepositoryImpl @Inject constructor(
    private val depositApiClient: DepositApi,
    private val depositDao: PaymentDao
) : DepositRepository {

    /**
     * This is a getter, so each access builds a new mapped flow over the DAO.
     */
    override val deposit: Flow<List<Deposit>>
        get() = depositDao.loadAllPayments().map { list -> list.map { it.toDeposit() } }

    override suspend fun refresh() {
        // An API error propagates before anything is written. If the response carries a null
        // deposits list, an empty list is inserted instead.
        depositApiClient.getDeposits().await().let { deposit ->
            depositDao.insertPayments(deposit.toEntities())
        }
    }

    override suspend fun requestDeposit() {
        depositApiClient.createDeposit().await().let { newDeposit ->
            depositDao.insertPayment(newDeposit.toEntity())
        }
    }

    private fun DepositsResponse.toEntities(): List<DepositEntity> {
        return deposits?.map { it.toEntity() } ?: emptyList()
    }

    private fun DepositResponse.toEntity(): DepositEntity {
        // Each timestamp must be present. A missing one throws IllegalArgumentException, and the
        // refresh or request that called this mapper then stores nothing.
        val createdAt = requireNotNull(this.createdAt) { "DateTime should not be null" }
        val updatedAt = requireNotNull(this.updatedAt) { "DateTime should not be null" }
        val periodStartedAt =
            requireNotNull(this.periodStartedAt) { "DateTime should not be null" }
        val periodEndedAt = requireNotNull(this.periodEndedAt) { "DateTime should not be null" }

        val depositBusinessPeriods = depositBusinessPeriods
        // Only periods 0 and 1 are counted, and a list with fewer than two throws
        // IndexOutOfBoundsException. For example, charged 100 and refunded 10, then charged 50 and
        // refunded 5, give 135.
        val transactionAmount = depositBusinessPeriods[0].charged -
                depositBusinessPeriods[0].refunded +
                depositBusinessPeriods[1].charged -
                depositBusinessPeriods[1].refunded
        // Fees come from the same two periods, so fees of 3 and 2 give 5.
        val transactionFee = depositBusinessPeriods[0].transactionFee +
                depositBusinessPeriods[1].transactionFee
        return DepositEntity(
            identifier = this.identifier.orEmpty(),
            amount = this.amount.toDouble(),
            status = this.status.orEmpty(),
            createdAt = createdAt,
            updatedAt = updatedAt,
            periodStartedAt = periodStartedAt,
            periodEndedAt = periodEndedAt,
            wasCreatedAutomatically = this.wasCreatedAutomatically,
            depositFee = this.depositFee.toDouble(),
            transactionAmount = transactionAmount.toDouble(),
            transactionFee = transactionFee.toDouble()
        )
    }

    private fun DepositEntity.toDeposit(): Deposit {
        return Deposit(
            identifier = this.identifier,
            amount = this.amount?.toInt() ?: 0,
            status = this.status,
            wasCreatedAutomatically = this.wasCreatedAutomatically ?: false,
            createdAt = this.createdAt,
            updatedAt = this.updatedAt,
            periodStartedAt = this.periodStartedAt,
            periodEndedAt = this.periodEndedAt,
            depositFee = this.depositFee.toInt(),
            transactionAmount = this.transactionAmount.toInt(),
            transactionFee = this.transactionFee.toInt()
        )
    }
}
