/*
 * Rebuilds the Transaction table: a new table with 20 columns keyed by identifier, four index
 * statements, and one INSERT ... SELECT copying each row from tableName into newTableName.
 * Transaction is an SQL keyword, so every statement wraps the table name in backticks.
 * TransactionRevision rows reference this table's identifier.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase

import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class TransactionMigration : TableMigration() {
    override val tableName = "Transaction"

    /**
     * approvalCode uses COLLATE NOCASE, so comparisons on it ignore ASCII case: a lookup for
     * 'ab12c' matches a stored 'AB12C'.
     */
    override fun createTableSql() = "CREATE TABLE IF NOT EXISTS `$newTableName` (" +
        "`identifier` TEXT NOT NULL, " +
        "`latitude` REAL, " +
        "`longitude` REAL, " +
        "`cardBrand` TEXT, " +
        "`cardSuffix` TEXT, " +
        "`amount` REAL, " +
        "`numberOfInstallments` INTEGER, " +
        "`financingType` TEXT, " +
        "`approvalCode` TEXT COLLATE NOCASE, " +
        "`applicationIdentifier` TEXT, " +
        "`applicationLabel` TEXT, " +
        "`createdAt` TEXT, " +
        "`updatedAt` TEXT, " +
        "`contiguous` INTEGER, " +
        "`paymentMethod` TEXT, " +
        "`memo` TEXT, " +
        "`cardNetworkDeviceIdentifier` TEXT, " +
        "`pinVerified` INTEGER, " +
        "`signatureReceived` INTEGER, " +
        "`emoneyBrand` TEXT, " +
        "PRIMARY KEY(`identifier`))"

    /**
     * The approvalCode index takes on the column's NOCASE collation, so case-insensitive lookups
     * can use it. amount and cardSuffix get non-unique indexes, since many transactions can share
     * a value. All four statements target the table named tableName.
     */
    override fun createIndexes() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS " +
                "`transaction_identifier_index` ON `$tableName` (`identifier`)",
        "CREATE INDEX IF NOT EXISTS " +
                "`transaction_approval_code__index` ON `$tableName` (`approvalCode`)",
        "CREATE INDEX IF NOT EXISTS " +
                "`transaction_amount__index` ON `$tableName` (`amount`)",
        "CREATE INDEX IF NOT EXISTS " +
                "`transaction_card_suffix__index` ON `$tableName` (`cardSuffix`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // Positions in the two column lists pair up, so adding or moving a column means changing
        // both lists the same way. A duplicate identifier in the old table aborts the whole
        // statement, since the primary key rejects it and no conflict clause is given.
        database.execSQL(
            "INSERT INTO `$newTableName` (" +
                "identifier, " +
                "latitude, " +
                "longitude, " +
                "cardBrand, " +
                "cardSuffix, " +
                "amount, " +
                "numberOfInstallments, " +
                "financingType, " +
                "approvalCode, " +
                "applicationIdentifier, " +
                "applicationLabel, " +
                "createdAt, " +
                "updatedAt, " +
                "contiguous, " +
                "paymentMethod, " +
                "memo, " +
                "cardNetworkDeviceIdentifier, " +
                "pinVerified, " +
                "signatureReceived, " +
                "emoneyBrand" +
                ") " +
                "SELECT " +
                "identifier, " +
                "latitude, " +
                "longitude, " +
                "cardBrand, " +
                "cardSuffix, " +
                "amount, " +
                "numberOfInstallments, " +
                "financingType, " +
                "approvalCode, " +
                "applicationIdentifier, " +
                "applicationLabel, " +
                "createdAt, " +
                "updatedAt, " +
                "contiguous, " +
                "paymentMethod, " +
                "memo, " +
                "cardNetworkDeviceIdentifier, " +
                "pinVerified, " +
                "signatureReceived, " +
                "emoneyBrand " +
                "FROM `$tableName`"
        )
    }
}
