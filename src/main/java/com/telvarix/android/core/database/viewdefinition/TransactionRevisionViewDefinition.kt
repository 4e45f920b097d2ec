/*
 * Builds SQL for a view of charge and refund revisions, newest first, with amount, payment method,
 * financing type and installment count.
 */
package com.telvarix.android.core.database.viewdefinition

class TransactionRevisionViewDefinition : ViewDefinition() {

    /**
     * Lacking IF NOT EXISTS, this fails when the view exists.
     */
    override fun createSql() =
        "CREATE VIEW `transaction_revision__view` AS " +
        "SELECT R.date, R.transactionIdentifier, R.action, " +
        "T.amount,T.paymentMethod,T.financingType, T.numberOfInstallments " +
        "FROM `TransactionRevision` R JOIN `Transaction` T " +
        "ON R.transactionIdentifier = T.identifier " +
        "WHERE R.action IN ('charge', 'refund') " +
        "ORDER BY R.date DESC"

    override fun dropSql() =
        "DROP VIEW IF EXISTS `transaction_revision__view`"
}
