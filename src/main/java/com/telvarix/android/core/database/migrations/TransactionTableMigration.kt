/*
 * Room migration from 85 to 86 that rebuilds the Transaction table under a new definition and then
 * drops PendingTransaction. The rebuild follows the SQLite copy-and-swap pattern inside one
 * transaction. Report views are dropped, a Transaction_NEW table is created and rows are copied
 * across by name. The old table is then dropped, the new one renamed, and indexes and views
 * recreated. A failure at any step before commit rolls the whole rebuild back.
 */
package com.telvarix.android.core.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.viewdefinition.ViewDefinition

class TransactionTableMigration {

    companion object {
        /**
         * _id becomes INTEGER PRIMARY KEY AUTOINCREMENT, identifier is NOT NULL and approvalCode
         * compares case-insensitively. Every other column is nullable.
         */
        private val createTransactionNewSql: String =
            """
                CREATE TABLE IF NOT EXISTS `Transaction_NEW`(
                    `_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    `identifier` TEXT NOT NULL,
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
                    `emoneyBrand` TEXT
                )
            """.trimIndent()

        /**
         * Names both column lists explicitly, so the copy does not depend on column order. It
         * copies _id so existing row ids survive. Old columns that are not listed are not carried
         * over.
         */
        private val copyTransactionSql: String =
            """
                INSERT INTO Transaction_NEW (
                    _id,
                    identifier,
                    latitude,
                    longitude,
                    cardBrand,
                    cardSuffix,
                    amount,
                    numberOfInstallments,
                    financingType,
                    approvalCode,
                    applicationIdentifier,
                    applicationLabel,
                    createdAt,
                    updatedAt,
                    contiguous,
                    paymentMethod,
                    memo,
                    cardNetworkDeviceIdentifier,
                    pinVerified,
                    signatureReceived,
                    emoneyBrand
                ) SELECT
                    _id,
                    identifier,
                    latitude,
                    longitude,
                    cardBrand,
                    cardSuffix,
                    amount,
                    numberOfInstallments,
                    financingType,
                    approvalCode,
                    applicationIdentifier,
                    applicationLabel,
                    createdAt,
                    updatedAt,
                    contiguous,
                    paymentMethod,
                    memo,
                    cardNetworkDeviceIdentifier,
                    pinVerified,
                    signatureReceived,
                    emoneyBrand
                 FROM
                    `Transaction`
            """.trimIndent()

        private val migration85to86 = object : Migration(85, 86) {
            override fun migrate(database: SupportSQLiteDatabase) {
                rebuildTransactionTable(database)
                // Runs after the rebuild has committed, outside its transaction.
                database.execSQL("DROP TABLE IF EXISTS PendingTransaction")
            }
        }

        val migration: Migration
            get() = migration85to86

        private fun rebuildTransactionTable(database: SupportSQLiteDatabase) {
            database.beginTransaction()
            try {
                // The report views name `Transaction`: they go before the rebuild and come back
                // after it (see ViewDefinition.dropAll).
                ViewDefinition.dropAll(database)
                database.execSQL(createTransactionNewSql)
                // Rows whose identifier is null violate the new NOT NULL column. The insert then
                // throws, and the finally block ends the transaction without committing.
                database.execSQL(copyTransactionSql)
                // Dropping the old table also drops its indexes, which frees the index names
                // reused below.
                database.execSQL("DROP TABLE IF EXISTS `Transaction`")
                database.execSQL("ALTER TABLE `Transaction_NEW` RENAME TO `Transaction`")

                // Duplicate identifiers make this unique index fail, which rolls back the rebuild
                // like any other throw here.
                database.execSQL(
                    "CREATE UNIQUE INDEX `transaction_identifier_index` ON `Transaction` (`identifier`)"
                )
                database.execSQL(
                    "CREATE  INDEX `transaction_approval_code__index` ON `Transaction` (`approvalCode`)"
                )
                database.execSQL(
                    "CREATE  INDEX `transaction_amount__index` ON `Transaction` (`amount`)"
                )
                database.execSQL(
                    "CREATE  INDEX `transaction_card_suffix__index` ON `Transaction` (`cardSuffix`)"
                )
                // Views come back only after the renamed table exists, since they join on
                // `Transaction`.
                ReportViewMigration.createReportViews(database)

                // Marks the transaction for commit. Without this call, endTransaction rolls back
                // every step above.
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
}
