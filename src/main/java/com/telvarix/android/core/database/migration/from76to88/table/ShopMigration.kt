/*
 * Rebuilds the Shop table. createTableSql defines a table under `newTableName` with text
 * `identifier` as primary key, and copyData fills it from the table under `tableName` by copying
 * all 26 columns by name. copyData inserts into `newTableName`, so the create statement has to run
 * before it. indexStatements adds a unique index on `identifier` and points it at `tableName`, not
 * `newTableName`.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class ShopMigration : TableMigration() {

    /**
     * SupportInformationMigration's foreign key refers to this same literal name as
     * `Shop`(`identifier`).
     */
    override val tableName: String = "Shop"

    override val createTableSql: String
        get() =
        """
        CREATE TABLE IF NOT EXISTS `$newTableName` (
            `identifier` TEXT NOT NULL, 
            `shopName` TEXT, 
            `zipCode` TEXT, 
            `prefectureWard` TEXT, 
            `street` TEXT, 
            `streetNumber` TEXT, 
            `phoneNumber` TEXT, 
            `currency` TEXT, 
            `transactionsTotalThisMonth` REAL, 
            `minimumDepositAmount` REAL, 
            `industry` TEXT, 
            `placeOfUse` TEXT, 
            `url` TEXT, 
            `minimumTransactionAmount` INTEGER, 
            `maximumTransactionAmount` INTEGER, 
            `hasIndirectJcbContract` INTEGER, 
            `sandboxed` INTEGER, 
            `staffManagementAllowed` INTEGER, 
            `autoDepositAllowed` INTEGER, 
            `magstripeFallbackAllowed` INTEGER, 
            `balanceManagedByThirdParty` INTEGER, 
            `acceptedPaymentMethods` TEXT, 
            `acceptedCardBrands` TEXT, 
            `recurringPaymentsAllowed` INTEGER, 
            `financingTypesAllowed` TEXT, 
            `installmentTypesAllowed` TEXT, 
            PRIMARY KEY(`identifier`)
        )
        """.trimIndent()

    override val indexStatements: List<String>
        get() = listOf(
        "CREATE UNIQUE INDEX IF NOT EXISTS `shop_identifier__index` ON `$tableName` (`identifier`)"
    )

    override fun copyData(database: SupportSQLiteDatabase) {
        // The same joined string is used for the INSERT list and the SELECT list, so each source
        // column lands in the column with the same name. Every listed column must already exist in
        // the old table, or the statement fails. A table column left out of this list would be
        // NULL in every copied row.
        val columns = listOf(
            "identifier",
            "shopName",
            "zipCode",
            "prefectureWard",
            "street",
            "streetNumber",
            "phoneNumber",
            "currency",
            "transactionsTotalThisMonth",
            "minimumDepositAmount",
            "industry",
            "placeOfUse",
            "url",
            "minimumTransactionAmount",
            "maximumTransactionAmount",
            "hasIndirectJcbContract",
            "sandboxed",
            "staffManagementAllowed",
            "autoDepositAllowed",
            "magstripeFallbackAllowed",
            "balanceManagedByThirdParty",
            "acceptedPaymentMethods",
            "acceptedCardBrands",
            "recurringPaymentsAllowed",
            "financingTypesAllowed",
            "installmentTypesAllowed"
        ).joinToString(", ")

        // A source row whose `identifier` is NULL or repeated breaks the NOT NULL primary key.
        // Under SQLite's default conflict handling that aborts the insert.
        database.execSQL("""
            INSERT INTO `$newTableName` ($columns) 
            SELECT $columns 
            FROM `$tableName`
        """.trimIndent())
    }
}
