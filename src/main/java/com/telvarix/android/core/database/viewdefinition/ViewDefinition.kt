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
}
