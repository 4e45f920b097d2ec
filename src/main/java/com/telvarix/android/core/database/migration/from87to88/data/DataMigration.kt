package com.telvarix.android.core.database.migration.from87to88.data

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * One step of the 87 to 88 upgrade that runs after every table has been rebuilt, inside the same
 * transaction.
 */
internal interface DataMigration {
    fun migrate(database: SupportSQLiteDatabase)
}
