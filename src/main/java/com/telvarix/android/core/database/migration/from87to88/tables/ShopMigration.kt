/*
 * Describes how the Shop table is rebuilt. createTableSql gives the schema of the table named
 * newTableName, and createIndexes gives its index statements. copyData moves every row from the
 * table named tableName into the new one. Settings, SupportInformation and User in this package
 * declare foreign keys to Shop(identifier), so the identifier values kept here are what their rows
 * point at.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase

import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class ShopMigration : TableMigration() {
    override val tableName = "Shop"

    /**
     * Only the two money totals are REAL; the rest are TEXT or INTEGER. SQLite converts each
     * copied value by the column's affinity, so text '500' copied into minimumTransactionAmount is
     * stored as integer 500.
     */
    override fun createTableSql() =
        "CREATE TABLE IF NOT EXISTS `$newTableName` (" +
            "`identifier` TEXT NOT NULL, " +
            "`shopName` TEXT, " +
            "`zipCode` TEXT, " +
            "`prefectureWard` TEXT, " +
            "`street` TEXT, " +
            "`streetNumber` TEXT, " +
            "`phoneNumber` TEXT, " +
            "`currency` TEXT, " +
            "`transactionsTotalThisMonth` REAL, " +
            "`minimumDepositAmount` REAL, " +
            "`industry` TEXT, " +
            "`placeOfUse` TEXT, " +
            "`url` TEXT, " +
            "`minimumTransactionAmount` INTEGER, " +
            "`maximumTransactionAmount` INTEGER, " +
            "`hasIndirectJcbContract` INTEGER, " +
            "`sandboxed` INTEGER, " +
            "`staffManagementAllowed` INTEGER, " +
            "`autoDepositAllowed` INTEGER, " +
            "`magstripeFallbackAllowed` INTEGER, " +
            "`balanceManagedByThirdParty` INTEGER, " +
            "`acceptedPaymentMethods` TEXT, " +
            "`acceptedCardBrands` TEXT, " +
            "`recurringPaymentsAllowed` INTEGER, " +
            "`financingTypesAllowed` TEXT, " +
            "`installmentTypesAllowed` TEXT, " +
            "PRIMARY KEY(`identifier`))"

    /**
     * The index statement names tableName rather than newTableName, so it builds on whichever
     * table holds that name when it runs.
     */
    override fun createIndexes() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `shop_identifier__index` ON `$tableName` (`identifier`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // INSERT ... SELECT pairs columns by position, not by name, so the 26 names in both lists
        // must stay in the same order. A name missing from the old table makes the statement fail
        // with "no such column", and old columns not listed here are left behind. Rows keep their
        // identifier, so references from other tables still resolve.
        database.execSQL(
            "INSERT INTO `$newTableName` (" +
                "identifier, " +
                "shopName, " +
                "zipCode, " +
                "prefectureWard, " +
                "street, " +
                "streetNumber, " +
                "phoneNumber, " +
                "currency, " +
                "transactionsTotalThisMonth, " +
                "minimumDepositAmount, " +
                "industry, " +
                "placeOfUse, " +
                "url, " +
                "minimumTransactionAmount, " +
                "maximumTransactionAmount, " +
                "hasIndirectJcbContract, " +
                "sandboxed, " +
                "staffManagementAllowed, " +
                "autoDepositAllowed, " +
                "magstripeFallbackAllowed, " +
                "balanceManagedByThirdParty, " +
                "acceptedPaymentMethods, " +
                "acceptedCardBrands, " +
                "recurringPaymentsAllowed, " +
                "financingTypesAllowed, " +
                "installmentTypesAllowed" +
                ") " +
                "SELECT " +
                "identifier, " +
                "shopName, " +
                "zipCode, " +
                "prefectureWard, " +
                "street, " +
                "streetNumber, " +
                "phoneNumber, " +
                "currency, " +
                "transactionsTotalThisMonth, " +
                "minimumDepositAmount, " +
                "industry, " +
                "placeOfUse, " +
                "url, " +
                "minimumTransactionAmount, " +
                "maximumTransactionAmount, " +
                "hasIndirectJcbContract, " +
                "sandboxed, " +
                "staffManagementAllowed, " +
                "autoDepositAllowed, " +
                "magstripeFallbackAllowed, " +
                "balanceManagedByThirdParty, " +
                "acceptedPaymentMethods, " +
                "acceptedCardBrands, " +
                "recurringPaymentsAllowed, " +
                "financingTypesAllowed, " +
                "installmentTypesAllowed " +
                "FROM `$tableName`"
        )
    }
}
