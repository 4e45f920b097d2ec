/*
 * Turns a free-text search and a date range into a parameterized SELECT on the expanded
 * transaction revisions view, returned as an observed Flow. buildWhereClause writes the WHERE text
 * and fills the caller's bindings list in step, and searchTransactions pairs both in a
 * SimpleSQLiteQuery for queryTransactions.
 */
package com.telvarix.android.core.database.dao.report

import androidx.room.RawQuery
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.telvarix.android.core.database.viewmodel.ExpandedTransactionRevisionsView
import com.telvarix.android.core.utils.Logger
import com.telvarix.android.core.utils.StringUtils
import kotlinx.coroutines.flow.Flow

/**
 * DAO interface for searching transactions.
 */
interface TransactionSearchDao {
    /**
     * Room re-runs the raw query and emits a new list when the observed view's data changes.
     */
    @RawQuery(observedEntities = [ExpandedTransactionRevisionsView::class])
    fun queryTransactions(query: SupportSQLiteQuery): Flow<List<ExpandedTransactionRevisionsView>>

    fun searchTransactions(
        searchTerm: String?,
        startDate: String,
        endDate: String,
    ): Flow<List<ExpandedTransactionRevisionsView>> {
        // Values are bound by position, so each ? appended by buildWhereClause must be added here
        // in the same order.
        val bindings = mutableListOf<String>()
        val whereClause = buildWhereClause(searchTerm, startDate, endDate, bindings)
        val sqlBuilder =
            StringBuilder().apply {
                append("SELECT * FROM `expanded_transaction_revisions__view`")
                // No text and no start date: every revision.
                if (whereClause.isNotEmpty()) append(" WHERE ").append(whereClause)
            }
        val query = SimpleSQLiteQuery(sqlBuilder.toString(), bindings.toTypedArray())
        // Logs the SQL with ? placeholders only; bound values do not appear in it.
        Logger.debug(query.sql)
        return queryTransactions(query)
    }

    private fun buildWhereClause(
        searchText: String?,
        searchPeriodStart: String,
        searchPeriodEnd: String,
        bindings: MutableList<String>,
    ): String {
        val whereClauses = StringBuilder()
        if (!searchText.isNullOrBlank()) {
            // Whole-string match: "0" or a number without a leading zero; "007" fails.
            if (Regex("^0|([1-9][0-9]*)$").matches(searchText)) {
                whereClauses.append("amount = ?")
                bindings.add(searchText)
            }

            // "42" also passed the amount test, giving "amount = ? OR cardSuffix = ?" with "42"
            // bound twice.
            if (searchText.length <= 4 && StringUtils.isDigitsOnly(searchText)) {
                whereClauses.append(if (whereClauses.isNotEmpty()) " OR " else "")
                whereClauses
                    .append("cardSuffix")
                    .append(" = ?")
                bindings.add(searchText)
            }

            // Dashes are stripped first: "ab-12" becomes the prefix "ab12%"; over eight characters
            // after stripping adds no condition.
            if (Regex("^[0-9a-fA-F\\-]+$").matches(searchText)) {
                val formatedSearchText = searchText.replace("-", "")
                if (formatedSearchText.length <= 8) {
                    whereClauses.append(if (whereClauses.isNotEmpty()) " OR " else "")
                    whereClauses
                        .append("transactionIdentifier")
                        .append(" LIKE ?")
                    bindings.add("$formatedSearchText%")
                }
            }

            // Anything that could be in fullName, memo
            val text = "%$searchText%"
            for (column in arrayOf(
                "fullName",
                "memo",
            )) {
                whereClauses.append(if (whereClauses.isNotEmpty()) " OR " else "")
                whereClauses.append(column).append(" LIKE ?")
                bindings.add(text)
            }

            // The parentheses keep the OR alternatives apart from the date test joined by AND.
            if (whereClauses.isNotEmpty()) {
                whereClauses.insert(0, "(").append(")")
            }
        }

        if (whereClauses.isNotEmpty() && searchPeriodStart.isNotEmpty()) {
            whereClauses.append(" AND ")
        }

        // Both dates give an inclusive range, and only a start gives an open end; an end without a
        // start adds no date filter.
        if (searchPeriodStart.isNotEmpty() && searchPeriodEnd.isNotEmpty()) {
            whereClauses
                .append("date")
                .append(" BETWEEN ? AND ?")
            bindings.add(searchPeriodStart)
            bindings.add(searchPeriodEnd)
        } else if (searchPeriodStart.isNotEmpty()) {
            whereClauses
                .append("date")
                .append(" >= ?")
            bindings.add(searchPeriodStart)
        }

        return whereClauses.toString()
    }
}
