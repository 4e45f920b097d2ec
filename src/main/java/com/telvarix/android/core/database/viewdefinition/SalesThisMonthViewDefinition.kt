/*
 * Builds SQL for a one-row view holding charges minus refunds for revisions in the current local
 * calendar month.
 */
package com.telvarix.android.core.database.viewdefinition

class SalesThisMonthViewDefinition : ViewDefinition() {

    /**
     * Both dates are cut to year and month in local time, so the month boundary follows the
     * device's time zone, not UTC.
     */
    override fun createSql() =
        "CREATE VIEW IF NOT EXISTS `sales_this_month__view` AS " +
        "SELECT SUM(" +
            "CASE `action` " +
                "WHEN 'charge' THEN T.amount " +
                "WHEN 'refund' THEN -T.amount " +
                "ELSE 0 " +
            "END) AS 'total' " +
        "FROM `TransactionRevision` R " +
        "JOIN `Transaction` T ON R.transactionIdentifier = T.identifier " +
        "WHERE strftime('%Y-%m', R.date, 'localtime') = strftime('%Y-%m',datetime('now', 'localtime')) " +
        "ORDER BY R.date DESC;"

    override fun dropSql() =
        "DROP VIEW IF EXISTS `sales_this_month__view`;"
}
