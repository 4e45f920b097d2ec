/*
 * Rebuilds Deposits, which holds one row per shop with only the nullable automaticDepositsEnabled
 * value. It is keyed by shopIdentifier, with a cascading foreign key to Shop.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class DepositsMigration : TableMigration() {
    override val tableName: String = "Deposits"

    override fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`shopIdentifier` TEXT NOT NULL, `automaticDepositsEnabled` INTEGER, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
    }

    override fun copyData(database: SupportSQLiteDatabase) {
        // The value is copied as it is, so a null in the old table stays null in the new one. Only
        // a null or duplicate shopIdentifier can stop the copy.
        database.execSQL("INSERT INTO `$newTableName` (automaticDepositsEnabled, shopIdentifier) SELECT automaticDepositsEnabled, shopIdentifier FROM `$tableName`")
    }

    override fun createIndexes(): List<String> {
        return listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `deposits_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
        )
    }
}
