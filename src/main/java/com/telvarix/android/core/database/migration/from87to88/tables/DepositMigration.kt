/*
 * Rebuilds Deposit keyed by its own identifier, with no foreign key to Shop. Every existing row is
 * copied across.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class DepositMigration : TableMigration() {
    override val tableName: String = "Deposit"

    override fun createTableSql(): String {
        // Five text columns are NOT NULL, while amount and wasCreatedAutomatically may be null. A
        // null in status, createdAt, updatedAt, periodStartedAt or periodEndedAt makes the copy
        // throw.
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`identifier` TEXT NOT NULL, `amount` REAL, `status` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `periodStartedAt` TEXT NOT NULL, `periodEndedAt` TEXT NOT NULL, `wasCreatedAutomatically` INTEGER, PRIMARY KEY(`identifier`))"
    }

    override fun copyData(database: SupportSQLiteDatabase) {
        database.execSQL("INSERT INTO `$newTableName` (identifier, amount, status, createdAt, updatedAt, periodStartedAt, periodEndedAt, wasCreatedAutomatically) SELECT identifier, amount, status, createdAt, updatedAt, periodStartedAt, periodEndedAt, wasCreatedAutomatically FROM `$tableName`")
    }

    override fun createIndexes(): List<String> {
        return listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `deposit_identifier__index` ON `$tableName` (`identifier`)"
        )
    }
}
