/*
 * Rebuilds Receipt with one row per shop, keyed by shopIdentifier and deleted together with its
 * Shop row, and copies every column.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class ReceiptMigration : TableMigration() {
    override val tableName: String = "Receipt"

    override fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`shopIdentifier` TEXT NOT NULL, `address` TEXT, `phoneNumber` TEXT, `email` TEXT, `url` TEXT, `comment` TEXT, `shopName` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
    }

    override fun copyData(database: SupportSQLiteDatabase) {
        // Here shopIdentifier leads both column lists, matching the table's own order. Only the
        // key is NOT NULL, so every other field copies even when it is null.
        database.execSQL("INSERT INTO `$newTableName` (shopIdentifier, address, phoneNumber, email, url, comment, shopName) SELECT shopIdentifier, address, phoneNumber, email, url, comment, shopName FROM `$tableName`")
    }

    override fun createIndexes(): List<String> {
        return listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `receipt_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
        )
    }
}
