/*
 * Builds SQL for a view of charge and refund revisions, newest first, each joined to its
 * transaction's payment details and, through a left join, to the user's name and email.
 */
package com.telvarix.android.core.database.viewdefinition

class ExpandedTransactionRevisionsViewDefinition : ViewDefinition() {

    /**
     * The left join keeps revisions that have no matching User, with null fullName and email;
     * without IF NOT EXISTS, creating fails if the view exists, so dropSql must run first.
     */
    override fun createSql() =
        "CREATE VIEW `expanded_transaction_revisions__view` AS " +
        "SELECT" +
            " R.date," +
            " R.identifier," +
            " R.transactionIdentifier," +
            " R.action," +
            " T.amount," +

            " T.cardBrand," +
            " T.cardSuffix," +
            " T.applicationIdentifier," +
            " T.applicationLabel," +
            " T.approvalCode," +
            " T.memo," +
            " T.paymentMethod," +
            " T.financingType," +
            " T.emoneyBrand," +
            " T.numberOfInstallments," +

            " U.fullName," +
            " U.email" +

        " FROM `TransactionRevision` R" +
        " JOIN `Transaction` T ON R.transactionIdentifier = T.identifier" +
        " LEFT JOIN `User` U ON R.userIdentifier = U.identifier" +

        " WHERE R.action IN ('charge', 'refund')" +
        " GROUP BY R.identifier" +
        " ORDER BY R.date DESC"

    override fun dropSql() =
        "DROP VIEW IF EXISTS `expanded_transaction_revisions__view`"
}
