package com.telvarix.android.core.database.migration.from87to88.data

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migrations.from76to88.LegacyTableMigration

/**
 * Creates the five report views over the rebuilt tables. The views of version 87 select
 * `TransactionRevision._id`, which the rebuilt table no longer has, so they were dropped before the
 * rebuild and come back here in their version 88 form.
 */
internal class FirstDataMigration : DataMigration {
    override fun migrate(database: SupportSQLiteDatabase) {
        LegacyTableMigration.viewMigrations.forEach { it.recreate(database) }
    }
}
