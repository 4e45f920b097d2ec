/*
 * Builds a live stream of e-money payment aggregates for one transaction. It combines the e-money
 * payments flow and the transaction flow from their repositories. It looks up the owning user from
 * whichever source carries an identifier, and moves that upstream work onto the I/O dispatcher.
 * Once both sources have emitted once, a new aggregate is built each time either one emits again.
 * An error from either source is logged and ends the stream, and the collector never sees the
 * exception.
 */
package com.telvarix.android.core.infrastructure.service.transaction

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsAggregate
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.model.user.UserRepository
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.utils.coroutines.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

@UserSessionScope
class EmoneyPaymentsAggregateService @Inject constructor(private val transactionRepository: TransactionRepository,
                                                         private val emoneyPaymentsRepository: EmoneyPaymentsRepository,
                                                         private val userRepository: UserRepository,
                                                         private val coroutineDispatchersProvider: DispatcherProvider) {

    /**
     * The catch and combine stages, including createAggregate and its synchronous user lookup, run
     * on the I/O dispatcher because they sit before flowOn. After catch logs an error, the flow
     * simply completes, so callers cannot tell failure from a normal end.
     */
    fun build(transactionIdentifier: String): Flow<EmoneyPaymentsAggregate> =
            emoneyPaymentsRepository.load(transactionIdentifier)
                    .combine(transactionRepository.load(transactionIdentifier)) { emoneyPayments, transaction ->
                        createAggregate(transactionIdentifier, emoneyPayments, transaction)
                    }
                    .catch { e ->
                        Logger.error(e.message ?: "Fetch aggregate failed", e)
                    }
                    .flowOn(coroutineDispatchersProvider.io())

    private fun createAggregate(transactionIdentifier: String,
                                emoneyPayments: List<EmoneyPayments>,
                                transaction: Transaction?): EmoneyPaymentsAggregate {
        // Only the first payment record is used, and an empty list gives a null payment in the
        // aggregate.
        val payments = emoneyPayments.firstOrNull()
        // The owner comes from the e-money payment if there is one, else from the charged revision
        val ownerIdentifier = payments?.userIdentifier
                ?: transaction?.chargedRevision?.userIdentifier
        // The owner stays null when neither the payment nor the charged revision has a user
        // identifier, so userRepository is not queried.
        val owner = ownerIdentifier?.let { userRepository.load(ownerIdentifier) }

        return EmoneyPaymentsAggregate(transactionIdentifier, transaction, payments, owner)
    }
}
