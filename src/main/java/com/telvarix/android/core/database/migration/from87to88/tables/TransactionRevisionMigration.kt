/*
 * Rebuilds the TransactionRevision table, whose rows each point at one Transaction through
 * transactionIdentifier. It defines three indexes and copies its seven columns with a plain INSERT
 * ... SELECT.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase

import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class TransactionRevisionMigration : TableMigration() {
    override val tableName = "TransactionRevision"

    /**
     * identifier, action and transactionIdentifier are NOT NULL, so an old row with a NULL action
     * aborts the copy. With foreign keys enforced, deleting a Transaction deletes all of its
     * revisions.
     */
    override fun createTableSql(): String =
        "CREATE TABLE IF NOT EXISTS `$newTableName` (" +
            "`identifier` TEXT NOT NULL, " +
            "`action` TEXT NOT NULL, " +
            "`date` TEXT, " +
            "`contiguous` INTEGER, " +
            "`userIdentifier` TEXT, " +
            "`userName` TEXT, " +
            "`transactionIdentifier` TEXT NOT NULL, " +
            "PRIMARY KEY(`identifier`), " +
            "FOREIGN KEY(`transactionIdentifier`) REFERENCES `Transaction`(`identifier`) " +
            "ON UPDATE NO ACTION ON DELETE CASCADE )"

    /**
     * The transactionIdentifier and userIdentifier indexes are non-unique because many revisions
     * can share one of those values.
     */
    override fun createIndexes() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS " +
                "`transaction_revision_identifier__index` ON `$tableName` (`identifier`)",
        "CREATE INDEX IF NOT EXISTS " +
                "`transaction_revision_transaction_identifier__index` ON `$tableName` " +
                "(`transactionIdentifier`)",
        "CREATE INDEX IF NOT EXISTS " +
                "`transaction_revision_user_identifier__index` ON `$tableName` (`userIdentifier`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // Both column lists must keep the same seven names in the same order, because SELECT
        // values land by position.
        database.execSQL(
            "INSERT INTO `$newTableName` (" +
                "identifier, " +
                "action, " +
                "date, " +
                "contiguous, " +
                "userIdentifier, " +
                "userName, " +
                "transactionIdentifier" +
                ") " +
                "SELECT " +
                "identifier, " +
                "action, " +
                "date, " +
                "contiguous, " +
                "userIdentifier, " +
                "userName, " +
                "transactionIdentifier " +
                "FROM `$tableName`"
        )
    }
}
