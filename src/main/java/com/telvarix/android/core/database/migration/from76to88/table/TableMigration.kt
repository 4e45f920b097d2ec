/*
 * Rebuilds one table per subclass: create a _NEW copy, fill it, drop the old table, rename, then
 * index.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

abstract class TableMigration {
    abstract val tableName: String
    /**
     * Lazy, so tableName from the subclass is read on first use rather than during base
     * construction.
     */
    val newTableName by lazy { "${tableName}_NEW" }
    abstract val createTableSql: String
    abstract val indexStatements: List<String>

    fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(createTableSql)
        copyData(database)
        database.execSQL(dropTableSql(tableName))
        database.execSQL(renameTableSql(tableName))
        // Run after the rename so the indexes attach to the final table name.
        indexStatements.forEach { database.execSQL(it) }
    }

    abstract fun copyData(database: SupportSQLiteDatabase)

    private fun renameTableSql(tableName: String) = "ALTER TABLE `$newTableName` RENAME TO `$tableName`"

    private fun dropTableSql(tableName: String) = "DROP TABLE IF EXISTS `$tableName`"
}
