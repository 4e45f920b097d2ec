/*
 * Rebuilds the AccountHolder table under a new schema by way of TableMigration, carrying the nine
 * shared columns of all old rows into the temporary table before the old one is dropped.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class AccountHolderMigration : TableMigration() {
    override val tableName: String = "AccountHolder"

    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `account_holder_shop_identifier__index` ON `$tableName` (`shopIdentifier`)",
            )

    override fun copyData(database: SupportSQLiteDatabase) {
        // The statement aborts if any old row has a null shopIdentifier or gender or repeats a
        // shopIdentifier, since the new table forbids these.
        database.execSQL(
            "INSERT INTO `$newTableName` (firstName, lastName, zipCode, prefectureWard, street, phoneNumber, dateOfBirth, gender, shopIdentifier) " +
                "SELECT firstName, lastName, zipCode, prefectureWard, street, phoneNumber, dateOfBirth, gender, shopIdentifier FROM `$tableName`",
        )
    }

    /**
     * One row per shop, keyed by shopIdentifier.
     */
    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`shopIdentifier` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `zipCode` TEXT, `prefectureWard` TEXT, " +
                "`street` TEXT, `phoneNumber` TEXT, `dateOfBirth` TEXT, `gender` TEXT NOT NULL, " +
                "PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
}
