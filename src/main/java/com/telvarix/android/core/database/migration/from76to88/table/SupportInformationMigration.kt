/*
 * Rebuilds SupportInformation as one row per shop, keyed by `shopIdentifier`. That key is also a
 * foreign key to `Shop`(`identifier`), and its rows are deleted along with their shop. copyData
 * moves 13 existing columns from `tableName` into `newTableName` and sets the added
 * `supportedDevicesUrl` to NULL.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class SupportInformationMigration : TableMigration() {

    override val tableName: String = "SupportInformation"

    /**
     * When SQLite enforces foreign keys, each copied `shopIdentifier` must already match a row in
     * `Shop`, so Shop data has to be in place before copyData runs.
     */
    override val createTableSql: String
        get() =
        """
        CREATE TABLE IF NOT EXISTS `$newTableName` (`shopIdentifier` TEXT NOT NULL, 
            `phoneNumber` TEXT, 
            `phonesOpenAt` TEXT, 
            `phonesCloseAt` TEXT, 
            `email` TEXT, 
            `helpCenterUrl` TEXT, 
            `homePageUrl` TEXT, 
            `accountManagementUrl` TEXT, 
            `terminalPurchaseUrl` TEXT, 
            `createPaygeUrl` TEXT, 
            `usageAgreementUrl` TEXT, 
            `forbiddenMerchandiseUrl` TEXT, 
            `privacyPolicyUrl` TEXT, 
            `supportedDevicesUrl` TEXT, 
            PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE 
        )
        """.trimIndent()

    override val indexStatements: List<String>
        get() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `support_information_shop_identifier__index` " +
            "ON `$tableName` (`shopIdentifier`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        val columns = listOf(
            "shopIdentifier",
            "phoneNumber",
            "phonesOpenAt",
            "phonesCloseAt",
            "email",
            "helpCenterUrl",
            "homePageUrl",
            "accountManagementUrl",
            "terminalPurchaseUrl",
            "createPaygeUrl",
            "usageAgreementUrl",
            "forbiddenMerchandiseUrl",
            "privacyPolicyUrl"
        ).joinToString(", ")

        // Naming `supportedDevicesUrl` and selecting a literal NULL keeps both lists the same
        // length: 13 named columns plus one NULL give 14 values for 14 columns.
        database.execSQL(
            "INSERT INTO `$newTableName` (${columns}, supportedDevicesUrl) " +
                "SELECT ${columns}, NULL " +
                "FROM `$tableName`"
        )
    }
}
