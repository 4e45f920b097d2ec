/*
 * Recreates EmoneyAcceptedBrands with a new schema and copies nothing, so existing brands are
 * dropped with the old table.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class EmoneyAcceptedBrandsMigration : TableMigration() {
    override val tableName: String = "EmoneyAcceptedBrands"

    override fun copyData(database: SupportSQLiteDatabase) {
        // No data is copied
    }

    /**
     * The key is the pair of name and shopIdentifier, so one shop can list many brands and a brand
     * can repeat across shops.
     */
    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`name` TEXT NOT NULL, `maximumTransactionAmount` INTEGER NOT NULL, " +
                "`shopIdentifier` TEXT NOT NULL, PRIMARY KEY(`name`, `shopIdentifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"

    /**
     * The second index covers shopIdentifier alone, without uniqueness.
     */
    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `emoney_accepted_brands_unique__index` ON `$tableName` (`name`, `shopIdentifier`)",
                "CREATE INDEX IF NOT EXISTS `emoney_accepted_brands_shop_identifier__index` ON `$tableName` (`shopIdentifier`)",
            )
}
