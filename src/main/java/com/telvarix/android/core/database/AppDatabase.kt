/*
 * Room database for the local data, kept as one instance per user identifier. getDatabase resolves
 * the identifier, falling back to the local user's, and names the file by hashing a fixed prefix
 * plus that identifier. It then returns a cached instance or builds one under a lock. Each built
 * database registers the listed migrations and is dropped and recreated when no migration path
 * exists. On every open it enables foreign keys, the statement cache and write-ahead logging. The
 * abstract accessors hand out the DAOs that DatabaseModule exposes.
 */
package com.telvarix.android.core.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.telvarix.android.core.application.ForApplication
import com.telvarix.android.core.database.migrations.ReportViewMigration
import com.telvarix.android.core.database.migrations.TransactionTableMigration
import com.telvarix.android.core.database.migrations.BalanceStatementMigration
import com.telvarix.android.core.database.migrations.DepositFeeMigration
import com.telvarix.android.core.database.migrations.from76to88.LegacyTableMigration
import com.telvarix.android.core.database.dao.EmoneyPaymentsDao
import com.telvarix.android.core.database.dao.ShopDao
import com.telvarix.android.core.database.dao.TransactionDao
import com.telvarix.android.core.database.dao.UserDao
import com.telvarix.android.core.database.dao.MessageDao
import com.telvarix.android.core.database.dao.BadgeDao
import com.telvarix.android.core.database.dao.CouponDao
import com.telvarix.android.core.database.dao.FavoriteDao
import com.telvarix.android.core.database.dao.HistoryDao
import com.telvarix.android.core.database.dao.PaymentDao
import com.telvarix.android.core.database.dao.TransferDao
import com.telvarix.android.core.database.dao.ContactDao
import com.telvarix.android.core.database.dao.LogDao
import com.telvarix.android.core.database.dao.ReceiptDao
import com.telvarix.android.core.database.dao.TokenDao
import com.telvarix.android.core.database.dao.SessionDao
import com.telvarix.android.core.database.dao.report.SummaryFetcher
import com.telvarix.android.core.database.dao.report.TransactionSearchDao
import com.telvarix.android.core.database.dao.NoticeDao
import com.telvarix.android.core.database.migration.from87to88.MigrationFrom87To88
import com.telvarix.android.core.session.LocalUser
import com.telvarix.android.core.utils.HashUtils
import java.io.UnsupportedEncodingException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.ConcurrentHashMap

/**
 * The Database that stores all local data for application.
 */
abstract class AppDatabase : RoomDatabase() {

    /**
     * Abstract accessors implemented by Room's generated subclass; names and DAO types are paired
     * as declared here, e.g. accountHolderDao returns NoticeDao, and DatabaseModule keeps the same
     * pairing.
     */
    abstract fun userDao(): UserDao

    abstract fun accountHolderDao(): NoticeDao

    abstract fun balanceStatementDao(): BadgeDao

    abstract fun bankAccountDao(): CouponDao

    abstract fun companyDao(): FavoriteDao

    abstract fun corporateDisplayableDao(): HistoryDao

    abstract fun depositDao(): PaymentDao

    abstract fun depositSettingsDao(): TransferDao

    abstract fun emoneyAcceptedBrandsDao(): ContactDao

    abstract fun emoneyPaymentsDao(): EmoneyPaymentsDao

    abstract fun linkDao(): LogDao

    abstract fun shopDao(): ShopDao

    abstract fun supportInformationDao(): SessionDao

    abstract fun receiptDao(): ReceiptDao

    abstract fun settingsDao(): TokenDao

    abstract fun transactionDao(): TransactionDao

    abstract fun transactionRevisionDao(): MessageDao

    abstract fun transactionExpandedRevisionViewDao(): TransactionSearchDao

    abstract fun salesThisMonthViewDao(): SummaryFetcher

    companion object {
        /**
         * Read only through the version getter below.
         */
        private const val DATABASE_VERSION = 89

        /**
         * Prepended to the identifier before hashing, so the raw identifier does not appear in the
         * database file name.
         */
        private const val DATABASE_NAME_PREFIX = "cR5vkYpdXZEfNK:android_id:"

        /**
         * Keyed by the unhashed identifier, not the file name; the ConcurrentHashMap lets
         * getDatabase's unlocked first lookup read safely while another thread inserts.
         */
        @Volatile
        private var INSTANCES: MutableMap<String, AppDatabase> = ConcurrentHashMap()

        @JvmStatic
        val version: Int
            get() = DATABASE_VERSION

        @JvmStatic
        fun getDatabase(@ForApplication context: Context, uniqueIdentifier: String?): AppDatabase {
            // A null identifier falls back to the local user's identifier, so getDatabase(ctx,
            // null) and getDatabase(ctx, thatId) share one cache entry and one database.
            val identifier = uniqueIdentifier ?: LocalUser.getLocalUserIdentifier(context)
            // The name is hashed on every call, cache hits included, so a hashing failure surfaces
            // as IllegalStateException before the cache is consulted.
            val databaseName = hashDatabaseName(identifier)
            // Double-checked lookup: the lock-free read serves existing instances, and the second
            // read inside the lock ensures two threads racing on a new identifier build only one
            // database.
            return INSTANCES[identifier] ?: synchronized(this) {
                INSTANCES[identifier] ?:
                createDatabase(context, databaseName).also { INSTANCES[identifier] = it }
            }
        }

        /**
         * With fallbackToDestructiveMigration, Room deletes and recreates the database when no
         * registered migration covers the upgrade from the on-disk version, so local data is lost
         * instead of the open failing.
         */
        private fun createDatabase(@ForApplication context: Context, databaseName: String): AppDatabase {
            return Room
                    .databaseBuilder(context, AppDatabase::class.java, databaseName)
                    .addCallback(callback)
                    .addMigrations(*migrations)
                    .fallbackToDestructiveMigration()
                    .build()
        }

        /**
         * Both checked exceptions are rethrown as IllegalStateException without the original cause
         * attached.
         */
        private fun hashDatabaseName(name: String): String {
            return try {
                val builder = StringBuilder().apply {
                    append(DATABASE_NAME_PREFIX)
                    append(name)
                }
                HashUtils.sha1Hex(builder.toString())
            } catch (ex: NoSuchAlgorithmException) {
                throw IllegalStateException("Failed to determine database name.")
            } catch (ex: UnsupportedEncodingException) {
                throw IllegalStateException("Failed to determine database name.")
            }
        }

        /**
         * This callback is used to define the database open constraints.
         */
        private val callback: RoomDatabase.Callback = object : RoomDatabase.Callback() {
            /**
             * Called when the database is opened.
             */
            override fun onOpen(db: SupportSQLiteDatabase) {
                super.onOpen(db)
                // Foreign key enforcement is an SQLite connection setting, so it is applied on
                // every open rather than once at creation.
                db.setForeignKeyConstraintsEnabled(true)
                // Caps the compiled-statement cache at 100 entries.
                db.setMaxSqlCacheSize(100)
                // Write-ahead logging lets reads run alongside a write instead of blocking on it.
                db.enableWriteAheadLogging()
            }
        }

        /**
         * A getter, so each access builds a new array; Room chooses among these by their start and
         * end versions, so their order here does not set the order they run in.
         */
        val migrations: Array<Migration>
            get() = arrayOf(
                LegacyTableMigration.migration,
                ReportViewMigration.migration,
                TransactionTableMigration.migration,
                BalanceStatementMigration.migration,
                MigrationFrom87To88.migration,
                DepositFeeMigration.migration
            )
    }

}
