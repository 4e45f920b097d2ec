/*
 * Rebuilds the Transaction table, keyed by text `identifier`. It copies 19 of its 20 columns from
 * `tableName` into `newTableName`, and the added `emoneyBrand` is NULL in each copied row.
 * indexStatements adds a unique index on `identifier` and plain indexes on `approvalCode`,
 * `amount` and `cardSuffix`, all against `tableName`.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class TransactionMigration : TableMigration() {

    /**
     * TRANSACTION is a keyword in SQLite's SQL, so every statement that uses this name has to wrap
     * it in backticks.
     */
    override val tableName: String = "Transaction"

    /**
     * Because `approvalCode` is declared COLLATE NOCASE, equality tests and its index treat 'ab12'
     * and 'AB12' as the same value.
     */
    override val createTableSql: String
        get() =
        """
        CREATE TABLE IF NOT EXISTS `$newTableName` (`identifier` TEXT NOT NULL, 
            `latitude` REAL, 
            `longitude` REAL, 
            `cardBrand` TEXT, 
            `cardSuffix` TEXT, 
            `amount` REAL, 
            `numberOfInstallments` INTEGER, 
            `financingType` TEXT, 
            `approvalCode` TEXT COLLATE NOCASE, 
            `applicationIdentifier` TEXT, 
            `applicationLabel` TEXT, 
            `createdAt` TEXT, 
            `updatedAt` TEXT, 
            `contiguous` INTEGER, 
            `paymentMethod` TEXT, 
            `memo` TEXT, 
            `cardNetworkDeviceIdentifier` TEXT, 
            `pinVerified` INTEGER, 
            `signatureReceived` INTEGER, 
            `emoneyBrand` TEXT, 
            PRIMARY KEY(`identifier`)
        )
        """.trimIndent()

    override val indexStatements: List<String>
        get() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `transaction_identifier_index` " +
            "ON `$tableName` (`identifier`)",
        "CREATE INDEX IF NOT EXISTS `transaction_approval_code__index` " +
            "ON `$tableName` (`approvalCode`)",
        "CREATE INDEX IF NOT EXISTS `transaction_amount__index` " +
            "ON `$tableName` (`amount`)",
        "CREATE INDEX IF NOT EXISTS `transaction_card_suffix__index` " +
            "ON `$tableName` (`cardSuffix`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        val columns = listOf(
            "identifier",
            "latitude",
            "longitude",
            "cardBrand",
            "cardSuffix",
            "amount",
            "numberOfInstallments",
            "financingType",
            "approvalCode",
            "applicationIdentifier",
            "applicationLabel",
            "createdAt",
            "updatedAt",
            "contiguous",
            "paymentMethod",
            "memo",
            "cardNetworkDeviceIdentifier",
            "pinVerified",
            "signatureReceived"
        ).joinToString(", ")

        // A row whose `identifier` is NULL or repeated violates the primary key and aborts the
        // whole insert. Every other column has no NOT NULL constraint, so it takes whatever the
        // old table holds, including NULL.
        database.execSQL(
            "INSERT INTO `$newTableName` ($columns, emoneyBrand) " +
                "SELECT $columns, NULL " +
                "FROM `$tableName`"
        )
    }
}
