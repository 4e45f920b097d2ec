package com.telvarix.android.core.database.migration.from87to88.data

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migrations.from76to88.LegacyTableMigration

/**
 * Drops the tables that version 88 no longer has, the same ones the 76 to 88 step drops. (Their
 * stale view went with the others before the rebuild.)
 */
internal class SecondDataMigration : DataMigration {
    override fun migrate(database: SupportSQLiteDatabase) {
        LegacyTableMigration.pendingTransactionTables.forEach { database.execSQL("DROP TABLE IF EXISTS `$it`") }
    }
}
