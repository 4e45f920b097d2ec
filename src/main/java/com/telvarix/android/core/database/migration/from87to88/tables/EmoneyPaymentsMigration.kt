/*
 * Rebuilds EmoneyPayments keyed by the payment identifier, with no foreign keys. All sixteen
 * columns are copied across unchanged.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class EmoneyPaymentsMigration : TableMigration() {
    override val tableName: String = "EmoneyPayments"

    override fun createTableSql(): String {
        // Only identifier, status, brand and terminalId are NOT NULL. An old row with null in any
        // of those four stops the copy, while amounts, card balances, coordinates and timestamps
        // may stay null.
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`identifier` TEXT NOT NULL, `status` TEXT NOT NULL, `brand` TEXT NOT NULL, `amount` INTEGER, `memo` TEXT, `latitude` REAL, `longitude` REAL, `terminalId` TEXT NOT NULL, `initialCardBalance` INTEGER, `finalCardBalance` INTEGER, `cardNumber` TEXT, `sprwid` TEXT, `thincaDealNumber` TEXT, `succeededAt` TEXT, `unconfirmedAt` TEXT, `userIdentifier` TEXT, PRIMARY KEY(`identifier`))"
    }

    override fun copyData(database: SupportSQLiteDatabase) {
        database.execSQL("INSERT INTO `$newTableName` (identifier, status, brand, amount, memo, latitude, longitude, terminalId, initialCardBalance, finalCardBalance, cardNumber, sprwid, thincaDealNumber, succeededAt, unconfirmedAt, userIdentifier) SELECT identifier, status, brand, amount, memo, latitude, longitude, terminalId, initialCardBalance, finalCardBalance, cardNumber, sprwid, thincaDealNumber, succeededAt, unconfirmedAt, userIdentifier FROM `$tableName`")
    }

    override fun createIndexes(): List<String> {
        // The identifier index is unique, like the primary key. The status index is not unique, so
        // many payments can share one status.
        return listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `emoney_payments_identifier__index` ON `$tableName` (`identifier`)",
            "CREATE INDEX IF NOT EXISTS `emoney_payments_status__index` ON `$tableName` (`status`)"
        )
    }
}
