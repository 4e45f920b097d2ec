/*
 * Rebuilds TransactionRevision, with each row keyed by `identifier`. A NOT NULL
 * `transactionIdentifier` ties each row to `Transaction`(`identifier`), so revisions are deleted
 * along with their transaction. copyData copies six columns from `tableName` and sets the added
 * `userName` to NULL.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class TransactionRevisionMigration : TableMigration() {

    override val tableName: String = "TransactionRevision"

    override val createTableSql: String
        get() =
        """
        CREATE TABLE IF NOT EXISTS `$newTableName` (`identifier` TEXT NOT NULL, 
            `action` TEXT NOT NULL, 
            `date` TEXT, 
            `contiguous` INTEGER, 
            `userIdentifier` TEXT, 
            `userName` TEXT, 
            `transactionIdentifier` TEXT NOT NULL, 
            PRIMARY KEY(`identifier`), 
            FOREIGN KEY(`transactionIdentifier`) REFERENCES `Transaction`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE 
        )
        """.trimIndent()

    override val indexStatements: List<String>
        get() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `transaction_revision_identifier__index` " +
            "ON `$tableName` (`identifier`)",
        "CREATE INDEX IF NOT EXISTS `transaction_revision_transaction_identifier__index` " +
            "ON `$tableName` (`transactionIdentifier`)",
        "CREATE INDEX IF NOT EXISTS `transaction_revision_user_identifier__index` " +
            "ON `$tableName` (`userIdentifier`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // The INSERT names its columns, so `userName` can be appended after
        // `transactionIdentifier` even though the table declares it earlier.
        val columns = listOf(
            "identifier",
            "action",
            "date",
            "contiguous",
            "userIdentifier",
            "transactionIdentifier"
        ).joinToString(", ")

        // A source row with NULL `action` or `transactionIdentifier` fails a NOT NULL constraint
        // and aborts the insert. With foreign keys enforced, each `transactionIdentifier` must
        // already exist in `Transaction`.
        database.execSQL(
            "INSERT INTO `$newTableName` ($columns, userName) " +
                "SELECT $columns, NULL " +
                "FROM `$tableName`"
        )
    }
}
