/*
 * Builds the SupportInformation table, a set of phone, email and URL text columns keyed by
 * shopIdentifier. It then copies the 14 columns row for row from the table named tableName into
 * newTableName with one INSERT ... SELECT.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase

import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class SupportInformationMigration : TableMigration() {
    override val tableName = "SupportInformation"

    /**
     * shopIdentifier is both the primary key and a foreign key, so each shop has at most one row
     * here. With foreign keys enforced, deleting that Shop row deletes this one too, and a row
     * whose shopIdentifier has no Shop fails the constraint.
     */
    override fun createTableSql(): String =
        "CREATE TABLE IF NOT EXISTS `$newTableName` (" +
            "`shopIdentifier` TEXT NOT NULL, " +
            "`phoneNumber` TEXT, " +
            "`phonesOpenAt` TEXT, " +
            "`phonesCloseAt` TEXT, " +
            "`email` TEXT, " +
            "`helpCenterUrl` TEXT, " +
            "`homePageUrl` TEXT, " +
            "`accountManagementUrl` TEXT, " +
            "`terminalPurchaseUrl` TEXT, " +
            "`createPaygeUrl` TEXT, " +
            "`usageAgreementUrl` TEXT, " +
            "`forbiddenMerchandiseUrl` TEXT, " +
            "`privacyPolicyUrl` TEXT, " +
            "`supportedDevicesUrl` TEXT, " +
            "PRIMARY KEY(`shopIdentifier`), " +
            "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) " +
            "ON UPDATE NO ACTION ON DELETE CASCADE )"

    /**
     * Unique on shopIdentifier, like the primary key, and built on the table named tableName, not
     * newTableName.
     */
    override fun createIndexes() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `support_information_shop_identifier__index` " +
                "ON `$tableName` (`shopIdentifier`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // The column lists are paired by position, so both must list the 14 names in the same
        // order. Every column except shopIdentifier is nullable, so NULLs from the old table copy
        // across unchanged.
        database.execSQL(
            "INSERT INTO `$newTableName` (" +
                "shopIdentifier, " +
                "phoneNumber, " +
                "phonesOpenAt, " +
                "phonesCloseAt, " +
                "email, " +
                "helpCenterUrl, " +
                "homePageUrl, " +
                "accountManagementUrl, " +
                "terminalPurchaseUrl, " +
                "createPaygeUrl, " +
                "usageAgreementUrl, " +
                "forbiddenMerchandiseUrl, " +
                "privacyPolicyUrl, " +
                "supportedDevicesUrl" +
                ") " +
                "SELECT " +
                "shopIdentifier, " +
                "phoneNumber, " +
                "phonesOpenAt, " +
                "phonesCloseAt, " +
                "email, " +
                "helpCenterUrl, " +
                "homePageUrl, " +
                "accountManagementUrl, " +
                "terminalPurchaseUrl, " +
                "createPaygeUrl, " +
                "usageAgreementUrl, " +
                "forbiddenMerchandiseUrl, " +
                "privacyPolicyUrl, " +
                "supportedDevicesUrl " +
                "FROM `$tableName`"
        )
    }
}
