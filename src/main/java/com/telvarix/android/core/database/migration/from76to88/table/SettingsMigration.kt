/*
 * Rebuilds the Settings table through TableMigration, carrying each shop's locationRequired value
 * into a new table keyed by shopIdentifier with a reference to Shop.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class SettingsMigration : TableMigration() {
    override val tableName: String = "Settings"

    /**
     * Unique on shopIdentifier, so each shop keeps one settings row.
     */
    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `settings_shop_identifier_index` ON `$tableName` (`shopIdentifier`)",
            )

    override fun copyData(database: SupportSQLiteDatabase) {
        // locationRequired stays a nullable INTEGER; a null or repeated shopIdentifier aborts this
        // copy.
        database.execSQL(
            "INSERT INTO `$newTableName` (shopIdentifier, locationRequired) " +
                "SELECT shopIdentifier, locationRequired FROM `$tableName`",
        )
    }

    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`shopIdentifier` TEXT NOT NULL, `locationRequired` INTEGER, " +
                "PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
}
