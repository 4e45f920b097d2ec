/*
 * Recreates EmoneyPayments with a new schema and two indexes but copies nothing, so payment rows
 * stored under the old schema are lost.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class EmoneyPaymentsMigration : TableMigration() {
    override val tableName: String = "EmoneyPayments"

    override fun copyData(database: SupportSQLiteDatabase) {
        // No data is copied
    }

    /**
     * Keyed by identifier with no foreign key; identifier, status, brand and terminalId are NOT
     * NULL and every other column may be null.
     */
    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`identifier` TEXT NOT NULL, `status` TEXT NOT NULL, `brand` TEXT NOT NULL, " +
                "`amount` INTEGER, `memo` TEXT, `latitude` REAL, `longitude` REAL, " +
                "`terminalId` TEXT NOT NULL, `initialCardBalance` INTEGER, `finalCardBalance` INTEGER, " +
                "`cardNumber` TEXT, `sprwid` TEXT, `thincaDealNumber` TEXT, " +
                "`succeededAt` TEXT, `unconfirmedAt` TEXT, `userIdentifier` TEXT, " +
                "PRIMARY KEY(`identifier`))"

    /**
     * The status index is not unique, so many payments may share a status.
     */
    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `emoney_payments_identifier__index` ON `$tableName` (`identifier`)",
                "CREATE INDEX IF NOT EXISTS `emoney_payments_status__index` ON `$tableName` (`status`)",
            )
}
