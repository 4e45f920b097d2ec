/*
 * Room migration from schema 86 to 87 that removes the business-period table and its closed-period
 * view, then replaces the BalanceStatement table with a fresh, empty one. The companion object
 * holds the SQL and the Migration, and callers reach the Migration through the migration getter.
 */
package com.telvarix.android.core.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class BalanceStatementMigration {

    companion object {
        /**
         * Five non-null columns keyed by `_id`. The IF NOT EXISTS guard does not matter here,
         * because the table is dropped just before this runs.
         */
        private val createBalanceStatementSql: String =
            """
                CREATE TABLE IF NOT EXISTS BalanceStatement (
                `_id` INTEGER NOT NULL,
                `charged` REAL NOT NULL,
                `refunded` REAL NOT NULL,
                `transactionFees` REAL NOT NULL,
                `depositFee` REAL NOT NULL,
                PRIMARY KEY(`_id`)
                )
            """.trimIndent()

        /**
         * Drops the business period table and view, and recreates the balance statement table.
         */
        private val migration86to87: Migration = object : Migration(86, 87) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS BusinessPeriod")
                database.execSQL("DROP VIEW IF EXISTS `business_periods_closed__view`")
                database.beginTransaction()
                try {
                    // Dropping first discards any existing balance rows, so the table always comes
                    // back empty with exactly this shape.
                    database.execSQL("DROP TABLE IF EXISTS BalanceStatement")
                    database.execSQL(createBalanceStatementSql)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }
        }

        val migration: Migration
            get() = migration86to87
    }
}
