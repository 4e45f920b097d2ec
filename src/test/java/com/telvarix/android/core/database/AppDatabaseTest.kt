/*
 * Per-user Room databases are opened through AppDatabase.getDatabase by identifier, and file()
 * rebuilds the same hashed path so a test can write a raw SQLite file there first. migrate()
 * copies the table list of a current database into an old layout, adds one row per table, stamps a
 * version and reopens the file so Room runs the migrations. assertKeptData then reads the rows
 * back through the DAOs. Each test uses its own identifier, so no two tests share a file.
 */
package com.telvarix.android.core.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.telvarix.android.core.database.content.TelvarixContentProvider
import com.telvarix.android.core.database.dao.shop
import com.telvarix.android.core.database.entity.UserEntity
import com.telvarix.android.core.session.LocalUser
import com.telvarix.android.core.utils.HashUtils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The per-user database under Robolectric's SQLite: a new file at version 89, the upgrades from
 * older files, and the content provider over it.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {
    /**
     * Set before each test from Robolectric's application; every database path in this class
     * resolves through it.
     */
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
    }

    /** The file a user's database lives in: the SHA-1 of the salted identifier. */
    private fun file(identifier: String): File =
        context.getDatabasePath(HashUtils.sha1Hex("cR5vkYpdXZEfNK:android_id:$identifier"))

    @Test
    fun newDatabaseOpensAtVersion89AndPassesValidation() {
        // Room checks the schema of a file it creates only when the file already held a table.
        file("fresh").parentFile!!.mkdirs()
        // The raw handle is closed by use before Room opens the same path below.
        SQLiteDatabase.openOrCreateDatabase(file("fresh"), null).use { it.execSQL("CREATE TABLE marker (x)") }

        // The identifier must match the one given to file(), so Room opens the file just written.
        val database = AppDatabase.getDatabase(context, "fresh").openHelper.writableDatabase

        assertEquals(89, database.version)
        // A count other than five means a view was added to or lost from the current schema.
        assertEquals(5, database.query("SELECT name FROM sqlite_master WHERE type = 'view'").use { it.count })
    }

    @Test
    fun migratesFromVersion76KeepingTheData() = runBlocking {
        // The file is stamped 76, so opening it runs the migrations from 76 upward.
        val database = migrate("v76", 76)

        assertKeptData(database)
        // 76 to 88 rebuilds these two empty: the server sends them again.
        assertTrue(database.corporateDisplayableDao().load().first().isEmpty())
        // Holds even though migrate() stored a row with identifier e1 in this table.
        assertTrue(database.emoneyPaymentsDao().load("e1").first().isEmpty())
    }

    @Test
    fun migratesFromVersion84ThroughEachStepKeepingTheData() = runBlocking {
        // Starting at 84 takes the later single-version steps and not the 76-to-88 rebuild, so the
        // rows in those two tables are kept.
        val database = migrate("v84", 84)

        assertKeptData(database)
        // The payge value written as the text "1" reads back as true.
        assertEquals(listOf(true), database.corporateDisplayableDao().load().first().map { it.payge })
        assertEquals("WAON", database.emoneyPaymentsDao().load("e1").first().single().brand)
        // 86 to 87 empties the balance statement.
        assertNull(database.balanceStatementDao().load().first())
    }

    @Test
    fun contentProviderAnswersQueriesForTheLocalUser() = runBlocking {
        // Android creates the provider, from its manifest entry, when the process starts.
        Robolectric.setupContentProvider(TelvarixContentProvider::class.java)
        // Set before any read, since LocalUser and the provider find the local user's database by
        // this identifier.
        LocalUser.setLocalUserIdentifier(context, "u9")
        // The same identifier as the local user, so these rows land in the database the provider
        // reads.
        val database = AppDatabase.getDatabase(context, "u9")
        database.shopDao().upsertShop(shop("Corner Cafe"))
        database.userDao().insertUsers(listOf(UserEntity("u9", "Hanako", "hanako@example.com", false, "owner", "shop-1")))

        // Without a user parameter the provider reads the local user's database.
        val user = LocalUser.getLocalUser(context)

        assertEquals("Hanako", user.fullName)
        assertTrue(user.isOwner)
        assertEquals("Corner Cafe", user.getShop(context).shopName)
        val sales = context.contentResolver.query(
            TelvarixContentProvider.getServiceUri(TelvarixContentProvider.Service.SALES_ALL_TIME, "u9"), null, null, null, null)!!
        // The sales service answers with the single column total; its rows are not checked.
        sales.use { assertEquals(listOf("total"), it.columnNames.toList()) }
    }

    /**
     * Writes a file at [version] in the old layout (every table keyed by `_id`, deposits without
     * their fees), with one row in each table, and opens it through Room.
     */
    private fun migrate(identifier: String, version: Int): AppDatabase {
        // A database opened through Room at the current version supplies the table and column
        // lists; the "layout-" identifier keeps it apart from the file being built.
        val current = AppDatabase.getDatabase(context, "layout-$identifier").openHelper.readableDatabase
        // Bookkeeping tables are left out, since SQLite, Android and Room make their own in the
        // new file.
        val tables = current.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN " +
                "('android_metadata', 'room_master_table', 'sqlite_sequence')").use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }
        SQLiteDatabase.openOrCreateDatabase(file(identifier), null).use { old ->
            for (table in tables) {
                val columns = current.query("PRAGMA table_info(`$table`)").use { c -> List(c.count) { c.moveToNext(); c.getString(1) } }
                    .filter { table != "Deposit" || it !in listOf("depositFee", "transactionAmount", "transactionFee") }
                // Each copied table gets an _id AUTOINCREMENT key ahead of the current columns,
                // which carry no declared types.
                old.execSQL("CREATE TABLE `$table` (_id INTEGER PRIMARY KEY AUTOINCREMENT, ${columns.joinToString { "`$it`" }})")
            }
            // These two tables and the view exist only in the old file; assertKeptData checks that
            // they are gone after migration.
            old.execSQL("CREATE TABLE BusinessPeriod (startDate, closeDate)")
            old.execSQL("CREATE TABLE PendingTransaction (identifier)")
            old.execSQL("CREATE VIEW business_periods_closed__view AS SELECT * FROM BusinessPeriod")
            // Values are stored as text through toString, so 1500.0 is written as "1500.0" and 1
            // as "1"; insertOrThrow fails the test on a rejected row.
            fun row(table: String, vararg values: Pair<String, Any>) =
                old.insertOrThrow("`$table`", null, ContentValues().apply { values.forEach { (k, v) -> put(k, v.toString()) } })
            row("Shop", "identifier" to "shop-1", "shopName" to "Old Shop")
            row("AccountHolder", "shopIdentifier" to "shop-1", "firstName" to "Taro", "gender" to "male")
            row("BankAccount", "shopIdentifier" to "shop-1", "bankName" to "Bank", "accountType" to "ordinary")
            row("Receipt", "shopIdentifier" to "shop-1", "shopName" to "Receipt Name")
            row("Settings", "shopIdentifier" to "shop-1", "locationRequired" to 1)
            row("User", "identifier" to "u1", "fullName" to "Taro Yamada", "email" to "taro@example.com", "shopIdentifier" to "shop-1")
            // The card suffix 4242 is the text assertKeptData later searches for through the
            // report view.
            row("Transaction", "identifier" to "t1", "amount" to 1500.0, "cardSuffix" to "4242", "contiguous" to 1)
            row("TransactionRevision", "identifier" to "r1", "action" to "charge", "date" to "2024-05-01T10:00:00+09:00",
                "transactionIdentifier" to "t1", "userIdentifier" to "u1")
            row("Deposit", "identifier" to "d1", "amount" to 1000.0, "status" to "paid", "createdAt" to "2024-05-02T00:00:00+09:00",
                "updatedAt" to "2024-05-02T00:00:00+09:00", "periodStartedAt" to "2024-04-01", "periodEndedAt" to "2024-04-30")
            row("BalanceStatement", "charged" to 1500.0)
            row("CorporateDisplayable", "shopIdentifier" to "shop-1", "deposit" to 0, "payge" to 1, "setting" to 0,
                "contractInformation" to 0, "readerPurchase" to 0, "option" to 0)
            row("EmoneyPayments", "identifier" to "e1", "status" to "succeeded", "brand" to "WAON", "terminalId" to "T-1")
            // Sets SQLite's user_version, which Room reads to pick the migration path.
            old.version = version
        }
        return AppDatabase.getDatabase(context, identifier)
    }

    /**
     * Suspends because each DAO flow is read once with first().
     */
    private suspend fun assertKeptData(database: AppDatabase) {
        assertEquals("Old Shop", database.shopDao().load("shop-1").first()!!.shopName)
        assertEquals("Taro", database.accountHolderDao().load().first()!!.firstName)
        assertEquals("ordinary", database.bankAccountDao().load().first()!!.accountType)
        assertEquals("Receipt Name", database.receiptDao().getReceipt()!!.shopName)
        assertEquals("Taro Yamada", database.userDao().loadUser("u1").first()!!.fullName)
        // A delta of 0.0 demands exactly the stored amount.
        assertEquals(1500.0, database.transactionDao().getTransactionByIdentifier("t1")!!.amount!!, 0.0)
        assertEquals(listOf("r1"), database.transactionRevisionDao().getMessagesByKey("t1").map { it.identifier })
        val deposit = database.depositDao().loadAllPayments().first().single()
        assertEquals(1000.0, deposit.amount!!, 0.0)
        // The fee column was absent from the old file, so 0.0 is the value the migration gave it.
        assertEquals(0.0, deposit.depositFee, 0.0)
        // The report views were created again over the rebuilt tables.
        val found = database.transactionExpandedRevisionViewDao().searchTransactions("4242", "", "").first().single()
        // The name comes from the User row reached through the revision's user identifier, so the
        // rebuilt view joins all three migrated tables.
        assertEquals("Taro Yamada", found.fullName)
        // The tables and views that version 88 no longer has are gone.
        assertEquals(0, database.openHelper.readableDatabase.query("SELECT * FROM sqlite_master WHERE name IN " +
                "('PendingTransaction', 'business_periods_closed__view')").use { it.count })
    }
}
