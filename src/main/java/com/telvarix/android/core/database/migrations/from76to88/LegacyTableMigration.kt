/*
 * Room migration that takes a database straight from schema 76 to 88 in one step. It switches off
 * foreign key enforcement, then does everything else in one transaction. Inside it, the report
 * views are dropped, each table migration runs in list order and the listed views are recreated.
 * The obsolete pending-transaction table and the closed-period view are dropped last. The four
 * lists are public getters that build a new list on each access, so the migration always runs
 * against fresh instances.
 */
package com.telvarix.android.core.database.migrations.from76to88

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.telvarix.android.core.database.migration.from76to88.table.AccountHolderMigration
import com.telvarix.android.core.database.migration.from76to88.table.BalanceStatementMigration
import com.telvarix.android.core.database.migration.from76to88.table.BankAccountMigration
import com.telvarix.android.core.database.migration.from76to88.table.CompanyMigration
import com.telvarix.android.core.database.migration.from76to88.table.CorporateDisplayableMigration
import com.telvarix.android.core.database.migration.from76to88.table.DepositMigration
import com.telvarix.android.core.database.migration.from76to88.table.DepositsMigration
import com.telvarix.android.core.database.migration.from76to88.table.EmoneyAcceptedBrandsMigration
import com.telvarix.android.core.database.migration.from76to88.table.EmoneyPaymentsMigration
import com.telvarix.android.core.database.migration.from76to88.table.LinkMigration
import com.telvarix.android.core.database.migration.from76to88.table.ReceiptMigration
import com.telvarix.android.core.database.migration.from76to88.table.SettingsMigration
import com.telvarix.android.core.database.migration.from76to88.table.ShopMigration
import com.telvarix.android.core.database.migration.from76to88.table.SupportInformationMigration
import com.telvarix.android.core.database.migration.from76to88.table.TableMigration
import com.telvarix.android.core.database.migration.from76to88.table.TransactionMigration
import com.telvarix.android.core.database.migration.from76to88.table.TransactionRevisionMigration
import com.telvarix.android.core.database.migration.from76to88.table.UserMigration
import com.telvarix.android.core.database.viewdefinition.DailyTransactionRevisionViewDefinition
import com.telvarix.android.core.database.viewdefinition.ExpandedTransactionRevisionsViewDefinition
import com.telvarix.android.core.database.viewdefinition.SalesAllTimeViewDefinition
import com.telvarix.android.core.database.viewdefinition.SalesThisMonthViewDefinition
import com.telvarix.android.core.database.viewdefinition.TransactionRevisionViewDefinition
import com.telvarix.android.core.database.viewdefinition.ViewDefinition

class LegacyTableMigration {

    companion object {
        /**
         * Migrates the tables and views from version 76 to 88, then drops the listed tables and views.
         */
        private val migration76to88: Migration = object : Migration(76, 88) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("PRAGMA foreign_keys=OFF")
                database.beginTransaction()
                try {
                    // Views go first (see ViewDefinition.dropAll), then the tables migrate and
                    // the views are created again over them. Stale tables and views are dropped
                    // last. A throw anywhere rolls back every step.
                    ViewDefinition.dropAll(database)
                    // Each table migration gets the same database and runs in the order of
                    // tableMigrations. A step that needs another table already migrated must come
                    // after it in that list.
                    tableMigrations.forEach { it.migrate(database) }
                    // Views are recreated only after every table has reached its final shape,
                    // since they read from those tables.
                    viewMigrations.forEach { it.recreate(database) }
                    // These drops happen inside the transaction, so a failed migration leaves
                    // these tables and views in place.
                    pendingTransactionTables.forEach { table ->
                        database.execSQL("DROP TABLE IF EXISTS `$table`")
                    }
                    viewsToDrop.forEach { view ->
                        database.execSQL("DROP VIEW IF EXISTS `$view`")
                    }
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                database.execSQL("PRAGMA foreign_keys=ON")
            }
        }

        /**
         * Tables removed outright rather than migrated.
         */
        val pendingTransactionTables: List<String>
            get() = listOf(
                "PendingTransaction",
            )

        /**
         * Views removed without replacement; business_periods_closed__view is not among
         * viewMigrations.
         */
        val viewsToDrop: List<String>
            get() = listOf(
                "business_periods_closed__view",
            )

        /**
         * The order here is the order in which migrate runs them. Each access creates new
         * migration objects.
         */
        val tableMigrations: List<TableMigration>
            get() = listOf(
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
         * Definitions whose recreate step rebuilds each report view after the tables have
         * migrated.
         */
        val viewMigrations: List<ViewDefinition>
            get() = listOf(
                DailyTransactionRevisionViewDefinition(),
                ExpandedTransactionRevisionsViewDefinition(),
                SalesAllTimeViewDefinition(),
                SalesThisMonthViewDefinition(),
                TransactionRevisionViewDefinition(),
            )

        /**
         * Returns the single 76-to-88 Migration instance held by the companion.
         */
        val migration: Migration
            get() = migration76to88
    }
}
