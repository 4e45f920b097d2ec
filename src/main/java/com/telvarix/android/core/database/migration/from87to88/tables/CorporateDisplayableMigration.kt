/*
 * Rebuilds CorporateDisplayable, which holds one row of six integer values per shop. The rows are
 * keyed by shopIdentifier and cascade on Shop deletion, and all existing rows are copied.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class CorporateDisplayableMigration : TableMigration() {
    override val tableName: String = "CorporateDisplayable"

    override fun createTableSql(): String {
        // All six non-key columns are INTEGER NOT NULL, so none of them may hold null in the new
        // table.
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`shopIdentifier` TEXT NOT NULL, `deposit` INTEGER NOT NULL, `payge` INTEGER NOT NULL, `setting` INTEGER NOT NULL, `contractInformation` INTEGER NOT NULL, `readerPurchase` INTEGER NOT NULL, `option` INTEGER NOT NULL, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
    }

    override fun copyData(database: SupportSQLiteDatabase) {
        // An old row with a null in any of the six value columns, or a repeated shopIdentifier,
        // makes this INSERT throw and rolls back the whole migration.
        database.execSQL("INSERT INTO `$newTableName` (deposit, payge, setting, contractInformation, readerPurchase, option, shopIdentifier) SELECT deposit, payge, setting, contractInformation, readerPurchase, option, shopIdentifier FROM `$tableName`")
    }

    override fun createIndexes(): List<String> {
        return listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `corporate_displayable_shop_identifier__index` ON `$tableName` (`shopIdentifier`)"
        )
    }
}
