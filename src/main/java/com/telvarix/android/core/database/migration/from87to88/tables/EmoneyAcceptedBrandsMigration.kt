/*
 * Rebuilds EmoneyAcceptedBrands, where a shop has one row per brand name. The key is the pair
 * (name, shopIdentifier), so one shop may list many brands and one brand may appear for many
 * shops.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class EmoneyAcceptedBrandsMigration : TableMigration() {
    override val tableName: String = "EmoneyAcceptedBrands"

    override fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`name` TEXT NOT NULL, `maximumTransactionAmount` INTEGER NOT NULL, `shopIdentifier` TEXT NOT NULL, PRIMARY KEY(`name`, `shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
    }

    override fun copyData(database: SupportSQLiteDatabase) {
        database.execSQL("INSERT INTO `$newTableName` (name, maximumTransactionAmount, shopIdentifier) SELECT name, maximumTransactionAmount, shopIdentifier FROM `$tableName`")
    }

    override fun createIndexes(): List<String> {
        // The unique index mirrors the composite key. The second index on shopIdentifier alone
        // serves lookups by shop, which the composite index cannot serve because it is ordered by
        // name first.
        return listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `emoney_accepted_brands_unique__index` ON `$tableName` (`name`, `shopIdentifier`)",
            "CREATE INDEX IF NOT EXISTS `emoney_accepted_brands_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
        )
    }
}
