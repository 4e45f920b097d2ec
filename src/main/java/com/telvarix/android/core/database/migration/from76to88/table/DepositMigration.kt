/*
 * Rebuilds the Deposit table through TableMigration, copying the eight columns of all old deposit
 * rows into a new table keyed by identifier.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class DepositMigration : TableMigration() {
    override val tableName: String = "Deposit"

    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `deposit_identifier__index` ON `$tableName` (`identifier`)",
            )

    override fun copyData(database: SupportSQLiteDatabase) {
        // Aborts if an old row lacks identifier, status, createdAt, updatedAt or either period
        // bound, or repeats an identifier, since these are required in the new table.
        database.execSQL(
            "INSERT INTO `$newTableName` (identifier, amount, status, createdAt, updatedAt, periodStartedAt, periodEndedAt, wasCreatedAutomatically) " +
                "SELECT identifier, amount, status, createdAt, updatedAt, periodStartedAt, periodEndedAt, wasCreatedAutomatically FROM `$tableName`",
        )
    }

    /**
     * Unlike the shop tables, rows here have no foreign key to Shop.
     */
    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`identifier` TEXT NOT NULL, `amount` REAL, `status` TEXT NOT NULL, `createdAt` TEXT NOT NULL, " +
                "`updatedAt` TEXT NOT NULL, `periodStartedAt` TEXT NOT NULL, `periodEndedAt` TEXT NOT NULL, " +
                "`wasCreatedAutomatically` INTEGER, PRIMARY KEY(`identifier`))"
}
