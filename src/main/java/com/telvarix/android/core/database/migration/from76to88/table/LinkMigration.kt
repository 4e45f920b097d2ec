/*
 * Recreates the Link table with a new schema and one index, copying no rows, so existing links are
 * lost.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class LinkMigration : TableMigration() {
    override val tableName: String = "Link"

    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `link_transaction_identifier__index` ON `$tableName` (`transactionIdentifier`)",
            )

    override fun copyData(database: SupportSQLiteDatabase) {
        // No data is copied
    }

    /**
     * Each transaction has at most one link, and unlike the shop tables the reference to
     * Transaction is set to no action on delete.
     */
    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`transactionIdentifier` TEXT NOT NULL, `rel` TEXT NOT NULL, `href` TEXT NOT NULL, " +
                "PRIMARY KEY(`transactionIdentifier`), FOREIGN KEY(`transactionIdentifier`) REFERENCES `Transaction`(`identifier`) ON UPDATE NO ACTION ON DELETE NO ACTION )"
}
