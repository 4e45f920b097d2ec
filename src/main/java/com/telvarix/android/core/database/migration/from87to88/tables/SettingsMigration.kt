/*
 * Defines the migration step for the Settings table: the new table's SQL, its one index and a
 * single INSERT ... SELECT that moves the shopIdentifier and locationRequired columns across.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase

import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class SettingsMigration : TableMigration() {
    override val tableName = "Settings"

    /**
     * Each settings row hangs off one shop, so when SQLite foreign keys are on, deleting Shop 's1'
     * also deletes the settings row for 's1'.
     */
    override fun createTableSql() = "CREATE TABLE IF NOT EXISTS `$newTableName` (" +
        "`shopIdentifier` TEXT NOT NULL, " +
        "`locationRequired` INTEGER, " +
        "PRIMARY KEY(`shopIdentifier`), " +
        "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"

    override fun createIndexes() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `settings_shop_identifier_index` ON `$tableName` (`shopIdentifier`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        database.execSQL(
            "INSERT INTO `$newTableName` (shopIdentifier, locationRequired) " +
                "SELECT shopIdentifier, locationRequired " +
                "FROM `$tableName`"
        )
    }
}
