/*
 * Recreates CorporateDisplayable with a new schema and a unique shopIdentifier index, but copies
 * nothing, so its rows are gone after the migration.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class CorporateDisplayableMigration : TableMigration() {
    override val tableName: String = "CorporateDisplayable"

    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `corporate_displayable_shop_identifier__index` ON `$tableName` (`shopIdentifier`)",
            )

    override fun copyData(database: SupportSQLiteDatabase) {
        // No data is copied
    }

    /**
     * The six INTEGER columns are all NOT NULL with no declared defaults, so later inserts must
     * supply each of them.
     */
    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`shopIdentifier` TEXT NOT NULL, `deposit` INTEGER NOT NULL, `payge` INTEGER NOT NULL, " +
                "`setting` INTEGER NOT NULL, `contractInformation` INTEGER NOT NULL, " +
                "`readerPurchase` INTEGER NOT NULL, `option` INTEGER NOT NULL, " +
                "PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
}
