/*
 * Rebuilds the Receipt table through TableMigration, copying address, contact, comment and shop
 * name columns of all old rows into a new table keyed by shopIdentifier.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class ReceiptMigration : TableMigration() {
    override val tableName: String = "Receipt"

    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `receipt_shop_identifier__index` ON `$tableName` (`shopIdentifier`)",
            )

    override fun copyData(database: SupportSQLiteDatabase) {
        // Every column but shopIdentifier accepts null, so a null or repeated shopIdentifier
        // aborts this copy.
        database.execSQL(
            "INSERT INTO `$newTableName` (shopIdentifier, address, phoneNumber, email, url, comment, shopName) " +
                "SELECT shopIdentifier, address, phoneNumber, email, url, comment, shopName FROM `$tableName`",
        )
    }

    /**
     * The reference to Shop is set to cascade on delete, like the other per-shop tables.
     */
    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`shopIdentifier` TEXT NOT NULL, `address` TEXT, `phoneNumber` TEXT, `email` TEXT, " +
                "`url` TEXT, `comment` TEXT, `shopName` TEXT, " +
                "PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
}
