/*
 * Rebuilds the BankAccount table through TableMigration, copying the six shared columns of all old
 * rows into the new table, keyed by shopIdentifier with a reference to Shop.
 */
package com.telvarix.android.core.database.migration.from76to88.table

import androidx.sqlite.db.SupportSQLiteDatabase

class BankAccountMigration : TableMigration() {
    override val tableName: String = "BankAccount"

    override val indexStatements: List<String>
        get() =
            listOf(
                "CREATE UNIQUE INDEX IF NOT EXISTS `bank_account_shop_identifier_index` ON `$tableName` (`shopIdentifier`)",
            )

    override fun copyData(database: SupportSQLiteDatabase) {
        // Aborts if an old row has a null shopIdentifier or accountType, or two rows share a shop,
        // since the new table forbids these.
        database.execSQL(
            "INSERT INTO `$newTableName` (bankName, branchName, accountType, accountNumber, nameOnAccount, shopIdentifier) " +
                "SELECT bankName, branchName, accountType, accountNumber, nameOnAccount, shopIdentifier FROM `$tableName`",
        )
    }

    /**
     * accountType is required; the bank and account details may be null.
     */
    override val createTableSql: String
        get() =
            "CREATE TABLE IF NOT EXISTS `$newTableName` " +
                "(`shopIdentifier` TEXT NOT NULL, `bankName` TEXT, `branchName` TEXT, `accountType` TEXT NOT NULL, " +
                "`accountNumber` TEXT, `nameOnAccount` TEXT, PRIMARY KEY(`shopIdentifier`), " +
                "FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
}
