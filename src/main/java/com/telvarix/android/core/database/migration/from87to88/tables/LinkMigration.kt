/*
 * Rebuilds Link, which holds one rel/href pair per transaction. transactionIdentifier is the whole
 * primary key and refers to Transaction, with no cascade on delete.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class LinkMigration : TableMigration() {
    override val tableName: String = "Link"

    override fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`transactionIdentifier` TEXT NOT NULL, `rel` TEXT NOT NULL, `href` TEXT NOT NULL, PRIMARY KEY(`transactionIdentifier`), FOREIGN KEY(`transactionIdentifier`) REFERENCES `Transaction`(`identifier`) ON UPDATE NO ACTION ON DELETE NO ACTION )"
    }

    override fun copyData(database: SupportSQLiteDatabase) {
        // A transaction with more than one old Link row makes this INSERT fail on the primary key,
        // which rolls back the whole migration.
        database.execSQL("INSERT INTO `$newTableName` (transactionIdentifier, rel, href) SELECT transactionIdentifier, rel, href FROM `$tableName`")
    }

    override fun createIndexes(): List<String> {
        return listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `link_transaction_identifier__index` ON `$tableName` (`transactionIdentifier`)"
        )
    }
}
