/*
 * Recreates BalanceStatement with a new schema and no indexes; existing rows are not carried over,
 * so the table is empty once the old one is dropped.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class BalanceStatementMigration : TableMigration() {
    override val tableName: String = "BalanceStatement"

    override val indexStatements: List<String>
        get() = emptyList()

    override fun copyData(database: SupportSQLiteDatabase) {
        // No data is copied
    }

    /**
     * Every amount column is NOT NULL, and each shop has at most one row.
     */
    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`shopIdentifier` TEXT NOT NULL, `charged` REAL NOT NULL, `refunded` REAL NOT NULL, " +
                "`transactionFees` REAL NOT NULL, `depositFee` REAL NOT NULL, " +
                "PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
}
