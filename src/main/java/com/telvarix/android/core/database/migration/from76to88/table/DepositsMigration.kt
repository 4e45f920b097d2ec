/*
 * Rebuilds the Deposits table through TableMigration, copying each shop's automaticDepositsEnabled
 * value into a new table keyed by shopIdentifier with a reference to Shop.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class DepositsMigration : TableMigration() {
    override val tableName: String = "Deposits"

    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `deposits_shop_identifier__index` ON `$tableName` (`shopIdentifier`)",
            )

    override fun copyData(database: SupportSQLiteDatabase) {
        // A null or repeated shopIdentifier aborts this copy; a null automaticDepositsEnabled is
        // carried over as is.
        database.execSQL(
            "INSERT INTO `$newTableName` (automaticDepositsEnabled, shopIdentifier) " +
                "SELECT automaticDepositsEnabled, shopIdentifier FROM `$tableName`",
        )
    }

    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`shopIdentifier` TEXT NOT NULL, `automaticDepositsEnabled` INTEGER, " +
                "PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
}
