/*
 * Room migration from 88 to 89 that adds three fee and amount columns to Deposit, reached through
 * the migration getter.
 */
package com.telvarix.android.core.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DepositFeeMigration {
    companion object {
        /**
         * Adds the fee and transaction amount columns to the Deposit table.
         */
        private val migration88to89: Migration = object : Migration(88, 89) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only accepts NOT NULL on an added column when the column has a non-null
                // default, so every existing row reads 0 in all three columns.
                database.execSQL("ALTER TABLE Deposit ADD COLUMN depositFee REAL NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Deposit ADD COLUMN transactionAmount REAL NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE Deposit ADD COLUMN transactionFee REAL NOT NULL DEFAULT 0")
            }
        }

        val migration: Migration
            get() = migration88to89
    }
}
