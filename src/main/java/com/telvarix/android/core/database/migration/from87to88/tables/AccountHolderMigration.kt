/*
 * Rebuilds AccountHolder with one row per shop and keeps every existing row. The rows are keyed by
 * shopIdentifier and are deleted together with their Shop row through the cascading foreign key.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class AccountHolderMigration : TableMigration() {
    override val tableName: String = "AccountHolder"

    override fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`shopIdentifier` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `zipCode` TEXT, `prefectureWard` TEXT, `street` TEXT, `phoneNumber` TEXT, `dateOfBirth` TEXT, `gender` TEXT NOT NULL, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
    }

    override fun copyData(database: SupportSQLiteDatabase) {
        // Columns are named on both sides, so the SELECT order only has to match the INSERT list,
        // not the table, where shopIdentifier comes first. An old row with a null gender or a
        // repeated shopIdentifier makes this INSERT throw and rolls back the whole migration.
        database.execSQL("INSERT INTO `$newTableName` (firstName, lastName, zipCode, prefectureWard, street, phoneNumber, dateOfBirth, gender, shopIdentifier) SELECT firstName, lastName, zipCode, prefectureWard, street, phoneNumber, dateOfBirth, gender, shopIdentifier FROM `$tableName`")
    }

    override fun createIndexes(): List<String> {
        return listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `account_holder_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
        )
    }
}
