/*
 * Keeps transactions in step between the remote transaction API and the local database, and serves
 * reads from the database as flows or one-off lookups. Network calls return Rx results that are
 * awaited inside coroutines, and each successful response is written through the DAOs before its
 * domain model is returned. saveTransactions is the shared write path: it stores transactions,
 * their revisions, the users or devices behind those revisions, and their links. A contiguous flag
 * is stored with each transaction entity, and getLatestContiguous reads transactions back through
 * that flag.
 */
package com.telvarix.android.core.infrastructure.repository.transaction

import com.telvarix.android.core.application.UserSessionScope
import com.telvarix.android.core.database.dao.LogDao
import com.telvarix.android.core.database.dao.MessageDao
import com.telvarix.android.core.database.dao.TransactionDao
import com.telvarix.android.core.database.dao.UserDao
import com.telvarix.android.core.database.dao.report.SummaryFetcher
import com.telvarix.android.core.database.dao.report.TransactionSearchDao
import com.telvarix.android.core.domain.model.transaction.ExpandedRevision
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRepository
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.infrastructure.api.client.TransactionApi
import com.telvarix.android.core.infrastructure.api.dto.request.transaction.PostTransactionRequest
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.PostTransactionResponse
import com.telvarix.android.core.infrastructure.api.dto.response.transaction.TransactionResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.await

@UserSessionScope
class TransactionRepositoryImpl(
    private val transactionApiClient: TransactionApi,
    private val shopIdentifier: String,
    private val transactionDao: TransactionDao,
    private val transactionRevisionDao: MessageDao,
    private val salesThisMonthViewDao: SummaryFetcher,
    private val transactionExpandedRevisionViewDao: TransactionSearchDao,
    private val linkDao: LogDao,
    private val userDao: UserDao,
) : TransactionRepository {

    /**
     * Returns without touching any DAO for a null or empty list. Revisions and links whose
     * transaction has a null identifier are stored under an empty-string key.
     */
    private suspend fun saveTransactions(transactions: List<TransactionResponse>?, contiguous: Boolean) {
        if (transactions.isNullOrEmpty()) return
        transactionDao.upsertTransactions(
            transactions.map { transaction ->
                transaction.toTransactionEntity(contiguous)
            }
        )
        transactionRevisionDao.insertMessages(
            transactions.flatMap { transaction ->
                transaction.revisions.orEmpty().map {
                    it.toRevisionEntity(
                        transaction.identifier.orEmpty()
                    )
                }
            }
        )
        // For each revision, the user entity is used, with the device entity as a fallback.
        // Revisions with neither are dropped, and distinct removes equal entities, so a user seen
        // on several revisions is inserted once.
        transactions.flatMap { it.revisions.orEmpty() }
            .mapNotNull { it.user?.toEntity(shopIdentifier) ?: it.device?.toEntity(shopIdentifier) }
            .distinct()
            .let {
                userDao.insertUsers(it)
            }
        linkDao.insertLogs(transactions.flatMap { transaction ->
            transaction.links.orEmpty().map { it.toLogEntity(transaction.identifier.orEmpty()) }
        })
    }

    /**
     * Writes only the transaction entity. Revisions, users and links are not stored on this path.
     */
    private suspend fun savePostedTransaction(transitionResponse: PostTransactionResponse, contiguous: Boolean) {
        transactionDao.insertTransaction(transitionResponse.toTransactionEntity(contiguous))
    }

    override suspend fun create(
        transactionRequest: PostTransactionRequest,
        contiguous: Boolean
    ): Transaction {
        return transactionApiClient.postTransaction(transactionRequest).await().let { transaction ->
            savePostedTransaction(transaction, contiguous)

            transaction.toDomain()
        }
    }

    override suspend fun fetch(
        transactionIdentifier: String,
        latestIdentifier: String?,
        contiguous: Boolean
    ): List<Transaction> {
        val response = transactionApiClient.getTransactions(transactionIdentifier).await()

        val transactions = response.transactions

        // A null or empty page returns an empty list and leaves the database unchanged.
        if (transactions.isNullOrEmpty()) {
            return emptyList()
        }

        // The page is marked contiguous when the caller says so, or when its last transaction is
        // the one already known as latest. For example, if latestIdentifier is "a" and the page
        // ends with "a", the flag is true even when contiguous is false.
        val isContiguous = transactions.last().identifier == latestIdentifier || contiguous

        saveTransactions(transactions, isContiguous)

        return transactions.map { it.toModel() }
    }

    override suspend fun fetchSalesThisMonth(): Double {
        return salesThisMonthViewDao.fetchSummary().total
    }

    override fun load(transactionIdentifier: String): Flow<Transaction?> {
        val transaction =
            transactionDao.load(transactionIdentifier)
                .map { transaction ->
                    transaction?.toDomain()
                }

        val revisions = transactionRevisionDao.load(transactionIdentifier)
            .map { it.map { revision -> TransactionRevision.fromEntity(revision) } }

        // combine emits only after both flows have emitted once, and then again on each change to
        // either flow. If the transaction row is missing, the result is null whatever revisions
        // exist.
        return combine(transaction, revisions) { t, r -> t?.copy(revisions = r) }
    }

    override suspend fun findTransactionById(identifier: String, forceRemote: Boolean): Transaction {
        // The cache is used only if the transaction row exists. A missing row falls through to the
        // network even when forceRemote is false.
        if (!forceRemote) {
            transactionDao.getTransactionByIdentifier(identifier)?.toDomain()
                ?.let { transaction ->
                    val revisions = transactionRevisionDao.getMessagesByKey(identifier)
                        .map { revision -> TransactionRevision.fromEntity(revision) }

                    return transaction.copy(revisions = revisions)
                }
        }
        // A single fetched transaction is always saved with contiguous set to true.
        return transactionApiClient.getTransaction(identifier).await().let { result ->
            saveTransactions(listOf(result), true)

            result.toModel()
        }
    }

    override fun searchRevision(
        searchTerm: String?,
        startDate: String,
        endDate: String
    ): Flow<List<ExpandedRevision>> {
        return transactionExpandedRevisionViewDao
            .searchTransactions(
                searchTerm = searchTerm,
                startDate = startDate,
                endDate = endDate
            )
            .map {
                // Each list the DAO emits is converted in full, so every query update yields a
                // fresh list of ExpandedRevision.
                it.map { entity -> entity.toExpandedRevision() }
            }
    }

    override suspend fun getLatestContiguous(): Transaction? {
        // Only the first entity the DAO returns is used, and null is returned when there is none.
        return transactionDao.getLatestContiguous().map { it.toDomain() }.firstOrNull()
    }
}
