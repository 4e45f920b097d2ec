/*
 * Defines the report views over TransactionRevision, Transaction, User and BusinessPeriod, plus a
 * Room migration from 84 to 85 that only runs that definition. createReportViews is public so that
 * other migrations can call it again after a table rebuild, as TransactionTableMigration does.
 * Each view is dropped before it is created, because CREATE VIEW IF NOT EXISTS would otherwise
 * keep an older definition in place.
 */
package com.telvarix.android.core.database.migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class ReportViewMigration {

    companion object {
        /**
         * Recreates the transaction revision and sales views.
         */
        private val migration84to85: Migration = object : Migration(84, 85) {
            override fun migrate(database: SupportSQLiteDatabase) {
                createReportViews(database)
            }
        }

        val migration: Migration
            get() = migration84to85

        /**
         * Runs six drop-then-create pairs in a fixed order against the given database. It opens no
         * transaction of its own, so whether the pairs commit together depends on the caller.
         */
        fun createReportViews(db: SupportSQLiteDatabase) {
            db.execSQL("DROP VIEW IF EXISTS `daily_transaction_revision__view`;")
            // Sums signed amounts per local calendar day: a charge counts plus, a refund counts
            // minus, and any other action counts zero. Example: a 100 charge and a 30 refund on
            // the same local day give a total of 70.
            db.execSQL(
                "CREATE VIEW IF NOT EXISTS `daily_transaction_revision__view` AS " +
                        "SELECT date(R.date, 'localtime') AS `year_month_day`," +
                        "SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' " +
                        "FROM 'TransactionRevision' R " +
                        "JOIN 'Transaction' T ON R.transactionIdentifier = T.identifier " +
                        "GROUP BY `year_month_day` " +
                        "ORDER BY `year_month_day` DESC;"
            )

            db.execSQL("DROP VIEW IF EXISTS `transaction_revision__view`;")
            // The inner join leaves out revisions that have no matching Transaction row. Only
            // charge and refund rows appear, newest first.
            db.execSQL(
                "CREATE VIEW IF NOT EXISTS `transaction_revision__view` AS " +
                        "SELECT R._id, R.date, R.transactionIdentifier, R.action, T.amount," +
                        "T.paymentMethod,T.financingType, T.numberOfInstallments " +
                        "FROM `TransactionRevision` R " +
                        "JOIN `Transaction` T ON R.transactionIdentifier = T.identifier " +
                        "WHERE R.action IN ('charge', 'refund') " +
                        "ORDER BY R.date DESC;"
            )

            db.execSQL("DROP VIEW IF EXISTS `expanded_transaction_revisions__view`;")
            // The LEFT JOIN keeps revisions that have no matching User, with fullName and email
            // null. GROUP BY R.identifier yields one row per revision identifier.
            db.execSQL(
                "CREATE VIEW IF NOT EXISTS `expanded_transaction_revisions__view` AS " +
                        "SELECT R._id, R.date, R.identifier, R.transactionIdentifier, R.action," +
                        "T.amount, T.cardBrand, T.cardSuffix," +
                        "T.applicationIdentifier, T.applicationLabel," +
                        "T.approvalCode, T.memo, T.paymentMethod, T.financingType, T.emoneyBrand," +
                        "T.numberOfInstallments, U.fullName, U.email " +
                        "FROM `TransactionRevision` R " +
                        "JOIN `Transaction` T ON R.transactionIdentifier = T.identifier " +
                        "LEFT JOIN `User` U ON R.userIdentifier = U.identifier " +
                        "WHERE R.action IN ('charge', 'refund') " +
                        "GROUP BY R.identifier " +
                        "ORDER BY R.date DESC;"
            )

            db.execSQL("DROP VIEW IF EXISTS `sales_all_time__view`;")
            // Produces a single aggregate row over every revision. When there are no revisions,
            // SQLite returns a null total rather than 0.
            db.execSQL(
                "CREATE VIEW IF NOT EXISTS `sales_all_time__view` AS " +
                        "SELECT SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' " +
                        "FROM `TransactionRevision` R " +
                        "JOIN `Transaction` T ON R.transactionIdentifier = T.identifier " +
                        "ORDER BY R.date DESC;"
            )

            db.execSQL("DROP VIEW IF EXISTS `sales_this_month__view`;")
            // Keeps revisions whose local year-month equals the current local year-month. A
            // revision at 23:30 local time on 31 March counts for March, even if its stored UTC
            // value falls in April.
            db.execSQL(
                "CREATE VIEW IF NOT EXISTS `sales_this_month__view` AS " +
                        "SELECT SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' " +
                        "FROM `TransactionRevision` R " +
                        "JOIN `Transaction` T ON R.transactionIdentifier = T.identifier " +
                        "WHERE strftime('%Y-%m', R.date, 'localtime') = strftime('%Y-%m',datetime('now', 'localtime')) " +
                        "ORDER BY R.date DESC;"
            )

            db.execSQL("DROP VIEW IF EXISTS `business_periods_closed__view`;")
            // Returns at most one BusinessPeriod: the one with the latest startDate among those
            // whose local close day is today or earlier.
            db.execSQL(
                "CREATE VIEW IF NOT EXISTS `business_periods_closed__view` AS " +
                        "SELECT * " +
                        "FROM `BusinessPeriod` " +
                        "WHERE strftime('%Y-%m-%d', closeDate, 'localtime') <= strftime('%Y-%m-%d',datetime('now', 'localtime')) " +
                        "ORDER BY `startDate` DESC LIMIT 1;"
            )
        }
    }
}
