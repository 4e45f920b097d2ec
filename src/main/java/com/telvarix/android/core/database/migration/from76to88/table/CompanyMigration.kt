/*
 * Rebuilds the Company table through TableMigration, copying name, phone number, city, street and
 * zip code of all old rows into the new table keyed by shopIdentifier.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class CompanyMigration : TableMigration() {
    override val tableName: String = "Company"

    /**
     * Unique on shopIdentifier, matching one company row per shop.
     */
    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `company_shop_identifier__index` ON `$tableName` (`shopIdentifier`)",
            )

    override fun copyData(database: SupportSQLiteDatabase) {
        // A null or repeated shopIdentifier aborts this copy; the other columns accept nulls.
        database.execSQL(
            "INSERT INTO `$newTableName` (name, phoneNumber, city, street, zipCode, shopIdentifier) " +
                "SELECT name, phoneNumber, city, street, zipCode, shopIdentifier FROM `$tableName`",
        )
    }

    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`shopIdentifier` TEXT NOT NULL, `name` TEXT, `phoneNumber` TEXT, `city` TEXT, `street` TEXT, `zipCode` TEXT, " +
                "PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
}
