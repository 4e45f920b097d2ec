/*
 * Rebuilds BalanceStatement as a per-shop table of REAL totals. It is keyed by shopIdentifier, and
 * each row is removed when its Shop row is deleted.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class BalanceStatementMigration : TableMigration() {
    override val tableName: String = "BalanceStatement"

    override fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`shopIdentifier` TEXT NOT NULL, `charged` REAL NOT NULL, `refunded` REAL NOT NULL, `transactionFees` REAL NOT NULL, `depositFee` REAL NOT NULL, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
    }

    /**
     * Because nothing is inserted here, migrate then drops the old table, so BalanceStatement
     * holds no rows after this migration.
     */
    override fun copyData(database: SupportSQLiteDatabase) {
        // No rows are copied for this table
    }

    override fun createIndexes(): List<String> {
        return listOf()
    }
}
