/*
 * Flattens one page of transactions into separate lists of transactions, revisions, links and
 * users, keeping the transaction order and the nested order within each. currentPage and
 * totalPages are carried on the response but are not read by these methods.
 */
package com.telvarix.android.core.infrastructure.api.dto.response.transaction

import com.telvarix.android.core.domain.model.transaction.Link
import com.telvarix.android.core.domain.model.transaction.Transaction
import com.telvarix.android.core.domain.model.transaction.TransactionRevision
import com.telvarix.android.core.domain.model.user.UserSummary

class TransactionsResponse(
        val transactions: List<TransactionResponse>?,
        val currentPage: Int,
        val totalPages: Int
) {

    /**
     * Each item goes through TransactionResponse.toModel, so one transaction with a null
     * identifier makes the whole call throw.
     */
    fun toModelList(): List<Transaction> =
            transactions?.map { transactionResponse -> transactionResponse.toModel() }.orEmpty()

    /**
     * Unlike toModelList, this does not throw for a missing transaction identifier: those
     * revisions get "" as their transactionIdentifier.
     */
    fun toRevisionModelList(): List<TransactionRevision> {
        val revisions = mutableListOf<TransactionRevision>()
        transactions?.map { transactionResponse ->
            transactionResponse.revisions?.forEach {
                revisions.add(it.toModel(transactionResponse.identifier.orEmpty()))
            }
        }
        return revisions
    }

    /**
     * Links from transactions without an identifier are tagged with "".
     */
    fun toLinksModelList(): List<Link> {
        val links = mutableListOf<Link>()
        transactions?.map { transactionResponse ->
            transactionResponse.links?.forEach {
                links.add(it.toModel(transactionResponse.identifier.orEmpty()))
            }
        }
        return links
    }

    /**
     * Adds one entry per revision that has a user. Revisions with only a device are skipped, and a
     * user who appears on several revisions is added once for each.
     */
    fun toUserModelList(shopIdentifier: String): List<UserSummary> {
        val usersList = mutableListOf<UserSummary>()
        transactions?.map { transactionResponse ->
            transactionResponse.revisions?.forEach {
                it.user?.toModel(shopIdentifier)?.let { user -> usersList.add(user) }
            }
        }
        return usersList
    }
}
