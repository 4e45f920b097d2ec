/*
 * Upgrades the Room database from schema 87 to 88 inside one transaction. Each entry of
 * getTableMigrations rebuilds one table: it builds the table under a temporary name, fills it from
 * the old table, swaps it in and then adds its indexes. The entries of getDataMigrations run only
 * after every table has been rebuilt, so they work against the new schema. The views are dropped
 * before any table changes, and each list's order fixes the order in which its steps run.
 */
package com.telvarix.android.core.database.migration.from87to88

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.database.migration.from87to88.data.DataMigration
import com.telvarix.android.core.database.migration.from87to88.data.FirstDataMigration
import com.telvarix.android.core.database.migration.from87to88.data.SecondDataMigration
import com.telvarix.android.core.database.migration.from87to88.tables.AccountHolderMigration
import com.telvarix.android.core.database.migration.from87to88.tables.BalanceStatementMigration
import com.telvarix.android.core.database.migration.from87to88.tables.BankAccountMigration
import com.telvarix.android.core.database.migration.from87to88.tables.CompanyMigration
import com.telvarix.android.core.database.migration.from87to88.tables.CorporateDisplayableMigration
import com.telvarix.android.core.database.migration.from87to88.tables.DepositMigration
import com.telvarix.android.core.database.migration.from87to88.tables.DepositsMigration
import com.telvarix.android.core.database.migration.from87to88.tables.EmoneyAcceptedBrandsMigration
import com.telvarix.android.core.database.migration.from87to88.tables.EmoneyPaymentsMigration
import com.telvarix.android.core.database.migration.from87to88.tables.LinkMigration
import com.telvarix.android.core.database.migration.from87to88.tables.ReceiptMigration
import com.telvarix.android.core.database.migration.from87to88.tables.SettingsMigration
import com.telvarix.android.core.database.migration.from87to88.tables.ShopMigration
import com.telvarix.android.core.database.migration.from87to88.tables.SupportInformationMigration
import com.telvarix.android.core.database.migration.from87to88.tables.TransactionMigration
import com.telvarix.android.core.database.migration.from87to88.tables.TransactionRevisionMigration
import com.telvarix.android.core.database.migration.from87to88.tables.UserMigration
import com.telvarix.android.core.database.viewdefinition.ViewDefinition

internal class MigrationFrom87To88 {
    companion object {
        /**
         * Room runs this object's migrate when it opens a database stored at version 87 while the
         * app expects version 88.
         */
        val migration = object : Migration(87, 88) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Disable foreign key constraints
                database.execSQL("PRAGMA foreign_keys=OFF")
                // Everything up to endTransaction is one unit. If a table rebuild or a data step
                // throws, setTransactionSuccessful is never reached, endTransaction rolls all of
                // it back, and the exception leaves migrate.
                database.beginTransaction()

                try {
                    // Drop the views, which FirstDataMigration creates again (see
                    // ViewDefinition.dropAll)
                    ViewDefinition.dropAll(database)

                    // Recreate the tables
                    getTableMigrations().forEach { tableMig ->
                        tableMig.migrate(database)
                    }

                    // Migrate the data
                    getDataMigrations().forEach { it.migrate(database) }

                    // This line is reached only when every table step and every data step has
                    // returned normally, so endTransaction in the finally block commits instead of
                    // rolling back.
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                // Enable foreign key constraints
                database.execSQL("PRAGMA foreign_keys=ON")
            }
        }

        /**
         * Each call returns fresh instances. The entries run one after another in list order, and
         * each one finishes its drop and rename before the next one starts.
         */
        fun getTableMigrations() = listOf(
            AccountHolderMigration(),
            BalanceStatementMigration(),
            BankAccountMigration(),
            CompanyMigration(),
            CorporateDisplayableMigration(),
            DepositMigration(),
            DepositsMigration(),
            EmoneyAcceptedBrandsMigration(),
            EmoneyPaymentsMigration(),
            LinkMigration(),
            ReceiptMigration(),
            SettingsMigration(),
            ShopMigration(),
            SupportInformationMigration(),
            TransactionMigration(),
            TransactionRevisionMigration(),
            UserMigration(),
        )

        /**
         * These run only after every table migration, in list order, so FirstDataMigration always
         * runs before SecondDataMigration.
         */
        fun getDataMigrations(): List<DataMigration> = listOf(
            FirstDataMigration(),
            SecondDataMigration(),
        )
    }
}
