/*
 * Shared template for rebuilding one table. Subclasses supply the table name, the new table's SQL,
 * the row copy and the index statements, and migrate runs them in a fixed order.
 */
package com.telvarix.android.core.database.migration.from87to88

import androidx.sqlite.db.SupportSQLiteDatabase

internal abstract class TableMigration {
    abstract val tableName: String
    /**
     * This is lazy so that tableName is read after the subclass has set it; for example,
     * "AccountHolder" gives "AccountHolder_NEW".
     */
    val newTableName: String by lazy { "${tableName}_NEW" }

    abstract fun createTableSql(): String
    abstract fun copyData(database: SupportSQLiteDatabase)
    abstract fun createIndexes(): List<String>

    private fun dropTableSql(name: String) = "DROP TABLE IF EXISTS `$name`"
    private fun renameTableSql(newName: String) = "ALTER TABLE `$newTableName` RENAME TO `$newName`"

    // Builds the table under a temporary name, copies the rows, then replaces the old table with it
    fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(createTableSql())
        copyData(database)
        database.execSQL(dropTableSql(tableName))
        database.execSQL(renameTableSql(tableName))
        for (index in createIndexes()) {
            database.execSQL(index)
        }
    }
}
