/*
 * Keeps a local database cache of e-money payments filled from a remote API and exposes it as
 * flows. Refresh methods await the API call and pass results to savePayments, which writes payment
 * entities and their users. The load methods map each list a DAO flow emits to domain models, so
 * callers see whatever the refreshes have stored.
 */
package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.database.dao.EmoneyPaymentsDao
import com.telvarix.android.core.database.dao.UserDao
import com.telvarix.android.core.domain.model.transaction.EmoneyPayments
import com.telvarix.android.core.domain.model.transaction.EmoneyPaymentsRepository
import com.telvarix.android.core.infrastructure.api.client.EmoneyPaymentApi
import com.telvarix.android.core.infrastructure.api.client.getPaymentsWith
import com.telvarix.android.core.infrastructure.api.dto.response.emoney.EmoneyPaymentsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.await

@UserSessionScope
class EmoneyPaymentsRepositoryImpl(
    private val shopIdentifier: String,
    private val emoneyApiClient: EmoneyPaymentApi,
    private val emoneyPaymentsDao: EmoneyPaymentsDao,
    private val userDao: UserDao
) : EmoneyPaymentsRepository {

    // Stores the payments (replacing those of the given status, if any) and their distinct users.
    private suspend fun savePayments(
        payments: List<EmoneyPaymentsResponse>?,
        status: EmoneyPayments.Status?
    ) {
        // A null response, or an empty one without a status, returns before any write; an
        // empty status refresh clears that status's stored payments.
        if (payments == null || (payments.isEmpty() && status == null)) return

        val entities = payments.map { payment ->
            EmoneyPaymentsMapper.toEmoneyPaymentsEntity(payment)
        }

        // A status refresh replaces that status's rows, while a single-payment refresh only
        // inserts, so fetching one payment never removes others.
        if (status != null) {
            emoneyPaymentsDao.replacePayments(entities, status.tag)
        } else {
            emoneyPaymentsDao.insertPayments(entities)
        }

        // Payments without a user add nothing, and duplicates collapse, so three payments from two
        // users store two user rows.
        val users = payments.mapNotNull { it.user }.distinct()

        // Each user entity is tagged with this repository's shop identifier.
        userDao.insertUsers(
            users.map { user -> user.toEntity(shopIdentifier) }
        )
    }

    override fun load(status: EmoneyPayments.Status): Flow<List<EmoneyPayments>> {
        return emoneyPaymentsDao.observePayments(status.tag).map { payments ->
            payments.map { payment ->
                EmoneyPaymentsMapper.toEmoneyPaymentsDomain(payment)
            }
        }
    }

    override suspend fun refreshPaymentsBy(identifier: String) {
        // The suspension ends when the Rx call completes; a failure propagates as an exception and
        // nothing is saved.
        val response = emoneyApiClient.getPayment(identifier).await()
        // A null status routes the single payment to insertion rather than replacement.
        savePayments(listOf(response), null)
    }

    override suspend fun refreshPaymentsWith(status: EmoneyPayments.Status) {
        val response = emoneyApiClient.getPaymentsWith(status).await()
        // A null payments list leaves the stored payments untouched.
        savePayments(response.payments, status)
    }

    override fun load(identifier: String): Flow<List<EmoneyPayments>> {
        return emoneyPaymentsDao.load(identifier).map { payments ->
            payments.map { payment ->
                EmoneyPaymentsMapper.toEmoneyPaymentsDomain(payment)
            }
        }
    }
}
