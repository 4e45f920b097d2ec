/*
 * Builds SQL for a one-row view holding the net total of every revision: charges add the amount,
 * refunds subtract it, and other actions add zero.
 */
package com.telvarix.android.core.database.viewdefinition

class SalesAllTimeViewDefinition : ViewDefinition() {

    /**
     * With no revisions, SUM yields NULL rather than 0.
     */
    override fun createSql() =
        "CREATE VIEW IF NOT EXISTS `sales_all_time__view` AS " +
        "SELECT SUM(" +
            "CASE `action` " +
                "WHEN 'charge' THEN T.amount " +
                "WHEN 'refund' THEN -T.amount " +
                "ELSE 0 " +
            "END) AS 'total' " +
        "FROM `TransactionRevision` R " +
        "JOIN `Transaction` T ON R.transactionIdentifier = T.identifier " +
        "ORDER BY R.date DESC;"

    override fun dropSql() =
        "DROP VIEW IF EXISTS `sales_all_time__view`;"
}
