package com.telvarix.android.core.database.viewdefinition

import androidx.sqlite.db.SupportSQLiteDatabase

abstract class ViewDefinition {

    abstract fun createSql(): String

    abstract fun dropSql(): String

    /**
     * Drops before creating, so an edited definition replaces the existing view.
     */
    fun recreate(database: SupportSQLiteDatabase) {
        database.execSQL(dropSql())
        database.execSQL(createSql())
    }

    companion object {
        /**
         * Drops every view in the file. A table rebuild drops the old table and renames the new
         * one in its place, and SQLite (3.26 on, unless legacy_alter_table is set) checks every
         * view when a table is renamed: a view that still names the dropped table stops the
         * rename. So migrations drop the views before rebuilding tables and create them again
         * afterwards.
         */
        fun dropAll(database: SupportSQLiteDatabase) {
            val views = database.query("SELECT name FROM sqlite_master WHERE type = 'view'").use { cursor ->
                List(cursor.count) { cursor.moveToNext(); cursor.getString(0) }
            }
            views.forEach { database.execSQL("DROP VIEW IF EXISTS `$it`") }
        }
    }
}
