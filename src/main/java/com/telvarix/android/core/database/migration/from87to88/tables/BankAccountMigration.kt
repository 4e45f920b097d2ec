/*
 * Rebuilds BankAccount with one row per shop and copies every old row across. The rows are keyed
 * by shopIdentifier and cascade on Shop deletion.
 */
package com.telvarix.android.core.database.migration.from87to88.tables

import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.TableMigration

internal class BankAccountMigration : TableMigration() {
    override val tableName: String = "BankAccount"

    override fun createTableSql(): String {
        return "CREATE TABLE IF NOT EXISTS `$newTableName` (`shopIdentifier` TEXT NOT NULL, `bankName` TEXT, `branchName` TEXT, `accountType` TEXT NOT NULL, `accountNumber` TEXT, `nameOnAccount` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )"
    }

    override fun copyData(database: SupportSQLiteDatabase) {
        // accountType is NOT NULL in the new table. An old row holding null there makes this
        // INSERT throw, and the whole 87 to 88 transaction rolls back.
        database.execSQL("INSERT INTO `$newTableName` (bankName, branchName, accountType, accountNumber, nameOnAccount, shopIdentifier) SELECT bankName, branchName, accountType, accountNumber, nameOnAccount, shopIdentifier FROM `$tableName`")
    }

    override fun createIndexes(): List<String> {
        // The index is created after the rename, so `$tableName` names the rebuilt table; for
        // example, the index lands on BankAccount, not on BankAccount_NEW.
        return listOf(
            "CREATE UNIQUE INDEX IF NOT EXISTS `bank_account_shop_identifier_index` ON `$tableName` (`shopIdentifier`)"
        )
    }
}
