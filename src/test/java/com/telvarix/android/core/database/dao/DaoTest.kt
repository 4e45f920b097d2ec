/*
 * Each test gets a new per-user database named from System.nanoTime, with the shop row already
 * stored, and drives the DAOs through their write calls and flow reads. The top-level shop()
 * helper builds that row with identifier shop-1 and is also used by AppDatabaseTest; the private
 * user, transaction and revision helpers fill the fields the tests don't vary. The two view tests
 * read through DAOs that combine users, transactions and revisions. The batch test goes through
 * TelvarixContentProvider and not a DAO.
 */
package com.telvarix.android.core.database.dao

import android.content.ContentProviderOperation
import android.content.OperationApplicationException
import com.telvarix.android.core.database.AppDatabase
import com.telvarix.android.core.database.DateTimeConverter
import com.telvarix.android.core.database.content.TelvarixContentProvider
import com.telvarix.android.core.database.entity.AccountHolderEntity
import com.telvarix.android.core.database.entity.BalanceStatementEntity
import com.telvarix.android.core.database.entity.BankAccountEntity
import com.telvarix.android.core.database.entity.CompanyEntity
import com.telvarix.android.core.database.entity.CorporateDisplayableEntity
import com.telvarix.android.core.database.entity.DepositEntity
import com.telvarix.android.core.database.entity.DepositSettingsEntity
import com.telvarix.android.core.database.entity.EmoneyAcceptedBrandsEntity
import com.telvarix.android.core.database.entity.EmoneyPaymentsEntity
import com.telvarix.android.core.database.entity.LinkEntity
import com.telvarix.android.core.database.entity.ReceiptEntity
import com.telvarix.android.core.database.entity.SettingsEntity
import com.telvarix.android.core.database.entity.ShopEntity
import com.telvarix.android.core.database.entity.SupportInformationEntity
import com.telvarix.android.core.database.entity.TransactionEntity
import com.telvarix.android.core.database.entity.TransactionRevisionEntity
import com.telvarix.android.core.database.entity.UserEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A shop row with the given name; every other shop-keyed row refers to "shop-1". */
fun shop(name: String) = ShopEntity("shop-1", name, null, null, null, null, null, "JPY", null, null, null, null,
    null, null, null, null, false, null, null, null, null, "credit_card", "visa", null, null, null)

/**
 * Each DAO family stores its entity in a new per-user database and reads it back; the content
 * provider over those databases reports a failed batch.
 */
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    private lateinit var db: AppDatabase

    @Before
    fun setUp() = runBlocking {
        // A nanoTime suffix gives each test its own file, so rows from earlier tests never show
        // up.
        db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication(), "dao-" + System.nanoTime())
        // Stored before each test so the shop-keyed rows have the shop-1 row they name; shopFamily
        // then overwrites its name.
        db.shopDao().upsertShop(shop("First Name"))
    }

    // Each email follows the identifier, and every user made here is a non-owner cashier of
    // shop-1.
    private fun user(id: String, name: String) = UserEntity(id, name, "$id@example.com", false, "cashier", "shop-1")

    // contiguous is true on each transaction built here, which getLatestContiguous needs in
    // transactionFamily.
    private fun transaction(id: String, amount: Double, suffix: String, memo: String?) = TransactionEntity(id, null, null,
        cardBrand = "visa", cardSuffix = suffix, amount = amount, financingType = "lump_sum", memo = memo, contiguous = true)

    // The user identifier may be null; the last argument ties the revision to its transaction.
    private fun revision(id: String, action: String, date: DateTime, transaction: String, user: String?) =
        TransactionRevisionEntity(id, action, date, true, user, null, transaction)

    @Test
    fun aBatchWhoseOperationFailsIsReportedToItsCaller() {
        val provider = Robolectric.setupContentProvider(TelvarixContentProvider::class.java)
        // A user parameter not used before, so that user's database holds no users.
        val users = TelvarixContentProvider.Service.USERS.uri.buildUpon()
            .appendQueryParameter("user", "batch-" + System.nanoTime()).build()
        // Expects exactly one user row; finding none makes the assertion fail and applyBatch throw
        // OperationApplicationException to the caller.
        val oneUserStored = ContentProviderOperation.newAssertQuery(users).withExpectedCount(1).build()
        assertThrows(OperationApplicationException::class.java) { provider.applyBatch(arrayListOf(oneUserStored)) }
    }

    @Test
    fun shopFamily() = runBlocking {
        // Upserting the same identifier replaces the row, so load returns the new name.
        db.shopDao().upsertShop(shop("Second Name"))
        assertEquals("Second Name", db.shopDao().load("shop-1").first()!!.shopName)

        // Each of these rows is keyed by shop-1 and read back by its own DAO below.
        db.accountHolderDao().insertNotice(AccountHolderEntity("shop-1", "Taro", "Yamada", null, null, null, null, DateTime.parse("1980-02-03"), "male"))
        db.bankAccountDao().insertCoupon(BankAccountEntity("shop-1", "Bank", "Branch", "ordinary", "1234567", "YAMADA TARO"))
        db.companyDao().insertFavorite(CompanyEntity("shop-1", "Yamada KK", "03-0000-0000", "Tokyo", "1-2-3", "100-0001"))
        db.corporateDisplayableDao().insertHistory(CorporateDisplayableEntity("shop-1", true, false, true, false, true, false))
        db.depositSettingsDao().insertTransfer(DepositSettingsEntity("shop-1", true))
        db.emoneyAcceptedBrandsDao().insertContacts(listOf(EmoneyAcceptedBrandsEntity("WAON", 50000, "shop-1")))
        db.receiptDao().insertReceipt(ReceiptEntity("shop-1", "Tokyo", null, null, null, "Thank you", "Corner Cafe"))
        db.settingsDao().insertToken(SettingsEntity("shop-1", 1))
        db.supportInformationDao().insertSession(SupportInformationEntity("shop-1", "0120", null, null, "help@example.com",
            null, null, null, null, null, null, null, null, null))
        db.balanceStatementDao().insertBadge(BalanceStatementEntity("shop-1", 1500.0, 300.0, 40.0, 200.0))

        // The date of birth survives the round trip through the database's date conversion,
        // checked by its year.
        assertEquals(1980, db.accountHolderDao().load().first()!!.dateOfBirth!!.year)
        assertEquals("1234567", db.bankAccountDao().load().first()!!.accountNumber)
        assertEquals("100-0001", db.companyDao().load().first()!!.zipCode)
        assertEquals(listOf(true), db.corporateDisplayableDao().load().first().map { it.readerPurchase })
        assertEquals(true, db.depositSettingsDao().load().first()!!.automaticDepositsEnabled)
        assertEquals(50000, db.emoneyAcceptedBrandsDao().load().first().single().maximumTransactionAmount)
        assertEquals("Thank you", db.receiptDao().getReceipt()!!.comment)
        // Settings is read with raw SQL; the 1 stored as locationRequired reads back as an
        // integer.
        assertEquals(1, db.openHelper.readableDatabase.query("SELECT locationRequired FROM Settings").use { it.moveToFirst(); it.getInt(0) })
        assertEquals("help@example.com", db.supportInformationDao().load().first()!!.email)
        // The fifth constructor argument, 200.0, is the value that reads back as depositFee.
        assertEquals(200.0, db.balanceStatementDao().load().first()!!.depositFee, 0.0)
    }

    @Test
    fun transactionFamily() = runBlocking {
        db.userDao().insertUsers(listOf(user("u1", "Taro"), user("u2", "Jiro")))
        // Users sent again are updated, not dropped.
        db.userDao().insertUsers(listOf(user("u1", "Taro Yamada")))
        db.transactionDao().upsertTransactions(listOf(transaction("t1", 1500.0, "4242", "coffee")))
        // The second upsert of t1 replaces the memo, and the single result from
        // getLatestContiguous shows no second row was added.
        db.transactionDao().upsertTransactions(listOf(transaction("t1", 1500.0, "4242", "coffee beans")))
        db.transactionRevisionDao().insertMessages(listOf(revision("r1", "charge", DateTime.now(), "t1", "u1")))
        db.linkDao().insertLogs(listOf(LinkEntity("t1", "receipt", "https://example.com/r/t1")))

        assertEquals("Taro Yamada", db.userDao().loadUser("u1").first()!!.fullName)
        assertEquals("coffee beans", db.transactionDao().load("t1").first()!!.memo)
        assertEquals(listOf("t1"), db.transactionDao().getLatestContiguous().map { it.identifier })
        assertEquals("u1", db.transactionRevisionDao().load("t1").first().single().userIdentifier)
        // The link row is counted with raw SQL.
        assertEquals(1, db.openHelper.readableDatabase.query("SELECT * FROM Link").use { it.count })

        // Stored users in neither list are removed.
        db.userDao().insertUsers(listOf(user("u3", "Saburo")))
        // Worked case: u1, u2 and u3 are stored; u1 is sent again and u2 is listed to keep, so
        // only u3, in neither list, is deleted.
        db.userDao().syncUsers(listOf(user("u1", "Taro Yamada")), listOf("u2"))
        assertEquals(setOf("u1", "u2"), db.userDao().getUserIds().toSet())
        db.userDao().updateUser(user("u2", "Jiro Sato"))
        // u1 keeps the name from the sync and u2 takes the update.
        assertEquals(listOf("Taro Yamada", "Jiro Sato"), db.userDao().loadUsers().first().map { it.fullName })
        db.userDao().removeUserById("u2")
        // Removal by identifier and by entity both work, leaving no users.
        db.userDao().deleteUser(user("u1", "Taro Yamada"))
        assertNull(db.userDao().loadUser("u1").first())
        assertEquals(emptyList<String>(), db.userDao().getUserIds())
    }

    @Test
    fun depositsAndEmoneyPayments() = runBlocking {
        val may = DateTime.parse("2024-05-31T00:00:00+09:00")
        db.depositDao().insertPayment(DepositEntity("d1", 1000.0, "paid", may, may, may.minusMonths(1), may, false, 200.0, 1300.0, 100.0))
        // d2's first date is a month after d1's, and its null amount is accepted.
        db.depositDao().insertPayments(listOf(DepositEntity("d2", null, "pending", may.plusMonths(1), may, may, may, null, 0.0, 0.0, 0.0)))
        // d2, whose dates are later, comes back before d1.
        assertEquals(listOf("d2", "d1"), db.depositDao().loadAllPayments().first().map { it.identifier })

        fun payment(id: String, status: String) = EmoneyPaymentsEntity(id, status, "WAON", 500, null, 35.5f, 139.5f, "T-1",
            1000, 500, "****1234", null, null, may, null, null)
        db.emoneyPaymentsDao().insertPayments(listOf(payment("e1", "unconfirmed"), payment("e2", "succeeded")))
        // Only rows with status unconfirmed are replaced: e1 goes, e3 arrives and the succeeded e2
        // stays.
        db.emoneyPaymentsDao().replacePayments(listOf(payment("e3", "unconfirmed")), "unconfirmed")

        assertEquals(listOf("e3"), db.emoneyPaymentsDao().observePayments("unconfirmed").first().map { it.identifier })
        val stored = db.emoneyPaymentsDao().load("e2").first().single()
        assertEquals(35.5f, stored.latitude!!, 0f)
        // Compares milliseconds so that only the instant is checked, since Joda DateTime equality
        // also compares chronology and zone.
        assertEquals(may.millis, stored.succeededAt!!.millis)
    }

    @Test
    fun transactionSearch() = runBlocking {
        // Formats the optional bounds into the strings the view query takes; through orEmpty a
        // null bound becomes the empty string, which sets no limit.
        val converter = DateTimeConverter()
        val may = DateTime.parse("2024-05-10T12:00:00+09:00")
        db.userDao().insertUsers(listOf(user("u1", "Hanako Sato")))
        db.transactionDao().upsertTransactions(listOf(
            transaction("abcd1234-0000", 1500.0, "4242", "coffee"), transaction("ef560000-0000", 300.0, "0015", "tea")))
        // Four revisions over two transactions; only r4 is an authorise, which the search leaves
        // out.
        db.transactionRevisionDao().insertMessages(listOf(
            revision("r1", "charge", may, "abcd1234-0000", null),
            revision("r2", "refund", may.plusDays(1), "abcd1234-0000", null),
            revision("r3", "charge", may.plusDays(5), "ef560000-0000", "u1"),
            revision("r4", "authorise", may.plusDays(6), "ef560000-0000", "u1")))
        suspend fun search(text: String?, start: DateTime?, end: DateTime?) = db.transactionExpandedRevisionViewDao()
            .searchTransactions(text, converter.formatDateTime(start).orEmpty(), converter.formatDateTime(end).orEmpty())
            .first().map { it.identifier }

        // Charges and refunds only, newest first.
        assertEquals(listOf("r3", "r2", "r1"), search(null, null, null))
        // 1500 matches the amount of the first transaction, so both of its revisions come back.
        assertEquals(listOf("r2", "r1"), search("1500", null, null))
        // The card suffix matches the same pair.
        assertEquals(listOf("r2", "r1"), search("4242", null, null))
        // Only the second transaction's charge comes back, as its authorise is left out.
        assertEquals(listOf("r3"), search("ef56-", null, null))
        // Lower-case text finds the capitalised user name, so the name match ignores case; r3 is
        // the only charge or refund made by u1.
        assertEquals(listOf("r3"), search("hanako", null, null))
        // A start bound an hour after r1's time drops r1, leaving r2 of the coffee transaction's
        // revisions.
        assertEquals(listOf("r2"), search("coffee", may.plusHours(1), null))
        // A window from a day before to an hour after the reference time holds only r1.
        assertEquals(listOf("r1"), search(null, may.minusDays(1), may.plusHours(1)))
    }

    @Test
    fun salesThisMonthView() = runBlocking {
        val now = DateTime.now()
        db.transactionDao().upsertTransactions(listOf(transaction("t1", 1500.0, "4242", null),
            transaction("t2", 300.0, "4242", null), transaction("t3", 9000.0, "4242", null)))
        db.transactionRevisionDao().insertMessages(listOf(revision("r1", "charge", now, "t1", null),
            revision("r2", "charge", now, "t2", null), revision("r3", "refund", now, "t2", null),
            revision("r4", "charge", now.minusMonths(2), "t3", null)))

        // Worked total: t1's charge of 1500 counts, t2's charge and refund of 300 add nothing, and
        // t3's charge two months back falls outside this month, giving 1500.
        assertEquals(1500.0, db.salesThisMonthViewDao().fetchSummary().total, 0.0)
    }
}
