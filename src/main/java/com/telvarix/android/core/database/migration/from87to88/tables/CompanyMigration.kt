/*
 * Rebuilds Company with one row per shop and copies every existing row. The rows are keyed by
 * shopIdentifier and are deleted along with their Shop row.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class CompanyMigration : TableMigration() {
    override val tableName: String = "Company"

    override fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`shopIdentifier` TEXT NOT NULL, `name` TEXT, `phoneNumber` TEXT, `city` TEXT, `street` TEXT, `zipCode` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
    }

    override fun copyData(database: SupportSQLiteDatabase) {
        // This copies all five nullable fields plus the key. Only a null or repeated
        // shopIdentifier can make the INSERT fail.
        database.execSQL("INSERT INTO `$newTableName` (name, phoneNumber, city, street, zipCode, shopIdentifier) SELECT name, phoneNumber, city, street, zipCode, shopIdentifier FROM `$tableName`")
    }

    override fun createIndexes(): List<String> {
        // This runs after the rename, so `$tableName` here names the rebuilt Company table, not
        // the old one that was dropped.
        return listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `company_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
        )
    }
}
