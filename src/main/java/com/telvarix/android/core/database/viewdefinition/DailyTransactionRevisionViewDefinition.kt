package com.telvarix.android.core.database.viewdefinition

/**
 * Define view query and SQL identifier for daily sales totals.
 *
 * Transaction dates are grouped by their local-time day.
 */
class DailyTransactionRevisionViewDefinition : ViewDefinition() {

    /**
     * Refunds subtract their amount and other actions add zero, so each day's total is net of
     * refunds. Newest day comes first.
     */
    override fun createSql() =
        "CREATE VIEW IF NOT EXISTS `daily_transaction_revision__view` AS " +
        "SELECT date(R.date, 'localtime') AS `year_month_day`," +
        "SUM(" +
            "CASE `action` " +
                "WHEN 'charge' THEN T.amount " +
                "WHEN 'refund' THEN -T.amount " +
                "ELSE 0 " +
            "END) AS 'total'" +
        " FROM 'TransactionRevision' R " +
        "JOIN 'Transaction' T ON R.transactionIdentifier = T.identifier " +
        "GROUP BY `year_month_day` " +
        "ORDER BY `year_month_day` DESC;"

    override fun dropSql() =
        "DROP VIEW IF EXISTS `daily_transaction_revision__view`;"
}
