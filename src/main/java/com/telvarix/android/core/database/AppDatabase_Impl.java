/*
 * Provides the concrete Room database: it creates and checks the SQLite schema of 17 tables and
 * five views, links each view to the tables it reads for change notification, wipes all rows on
 * request, and hands out one lazily built DAO per accessor. Room calls createOpenHelper, whose
 * RoomOpenHelper delegate builds the schema on a new file, drops it on destructive migration,
 * enables foreign keys and starts invalidation tracking on each open, and checks table and view
 * structure in onValidateSchema. Every DAO getter passes this instance to the DAO it builds and
 * caches the result in a volatile field guarded by the instance lock, so each DAO is built at most
 * once per database object.
 */
package com.telvarix.android.core.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telvarix.android.core.database.dao.AccountHolderDaoImpl;
import com.telvarix.android.core.database.dao.AutomaticDepositsDao;
import com.telvarix.android.core.database.dao.BadgeDao;
import com.telvarix.android.core.database.dao.BalanceStatementDaoImpl;
import com.telvarix.android.core.database.dao.BankAccountDaoImpl;
import com.telvarix.android.core.database.dao.CompanyDaoImpl;
import com.telvarix.android.core.database.dao.ContactDao;
import com.telvarix.android.core.database.dao.CorporateDisplayableDao;
import com.telvarix.android.core.database.dao.CouponDao;
import com.telvarix.android.core.database.dao.DepositDao;
import com.telvarix.android.core.database.dao.EmoneyAcceptedBrandDao;
import com.telvarix.android.core.database.dao.EmoneyPaymentsDao;
import com.telvarix.android.core.database.dao.EmoneyPaymentsDaoImpl;
import com.telvarix.android.core.database.dao.FavoriteDao;
import com.telvarix.android.core.database.dao.HistoryDao;
import com.telvarix.android.core.database.dao.LinkDaoImpl;
import com.telvarix.android.core.database.dao.LogDao;
import com.telvarix.android.core.database.dao.MessageDao;
import com.telvarix.android.core.database.dao.PaymentDao;
import com.telvarix.android.core.database.dao.ReceiptDao;
import com.telvarix.android.core.database.dao.ReceiptDaoImpl;
import com.telvarix.android.core.database.dao.RoomTransactionDao;
import com.telvarix.android.core.database.dao.SessionDao;
import com.telvarix.android.core.database.dao.SettingsDaoImpl;
import com.telvarix.android.core.database.dao.ShopDao;
import com.telvarix.android.core.database.dao.ShopDaoImpl;
import com.telvarix.android.core.database.dao.SupportInformationRoomDao;
import com.telvarix.android.core.database.dao.TokenDao;
import com.telvarix.android.core.database.dao.TransactionDao;
import com.telvarix.android.core.database.dao.TransactionRevisionDaoImpl;
import com.telvarix.android.core.database.dao.TransferDao;
import com.telvarix.android.core.database.dao.UserDao;
import com.telvarix.android.core.database.dao.UserDaoImpl;
import com.telvarix.android.core.database.dao.report.SalesThisMonthRoomDao;
import com.telvarix.android.core.database.dao.report.TransactionRoomDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Table and view names repeat across clearAllTables, createInvalidationTracker, createAllTables,
 * dropAllTables and onValidateSchema, and all of them must stay in step. Adding, renaming or
 * removing a table means changing every one of these lists, or the schema check fails, observers
 * go stale, or rows survive a wipe.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cache for settingsDao(); null until that getter first runs, then the SettingsDaoImpl built
  // there, typed as TokenDao. Volatile so a thread reading it outside the lock sees a fully
  // constructed object rather than a half-initialised one.
  private volatile TokenDao settingsDao;

  // Cache for companyDao(), set once to a CompanyDaoImpl under the instance lock and returned as
  // FavoriteDao on every later call.
  private volatile FavoriteDao companyDao;

  // Cache for userDao(); holds the single UserDaoImpl created for this database once the getter
  // has run.
  private volatile UserDao userDao;

  // Cache for receiptDao(); null until the first call builds a ReceiptDaoImpl.
  private volatile ReceiptDao receiptDao;

  // Cache for shopDao(); filled with a ShopDaoImpl on first use and never replaced afterwards.
  private volatile ShopDao shopDao;

  // Cache for balanceStatementDao(), typed as BadgeDao and holding the BalanceStatementDaoImpl
  // built on first call.
  private volatile BadgeDao balanceStatementDao;

  // Cache for accountHolderDao(), typed as NoticeDao and holding the AccountHolderDaoImpl built on
  // first call.
  private volatile com.telvarix.android.core.database.dao.NoticeDao accountHolderDao;

  // Cache for bankAccountDao(), typed as CouponDao and filled with a BankAccountDaoImpl.
  private volatile CouponDao bankAccountDao;

  // Cache for depositSettingsDao(), typed as TransferDao and filled with an AutomaticDepositsDao.
  private volatile TransferDao depositSettingsDao;

  // Cache for corporateDisplayableDao(), typed as HistoryDao and filled with a
  // CorporateDisplayableDao.
  private volatile HistoryDao corporateDisplayableDao;

  // Cache for depositDao(), typed as PaymentDao and filled with a DepositDao.
  private volatile PaymentDao depositDao;

  // Cache for emoneyAcceptedBrandsDao(), typed as ContactDao and filled with an
  // EmoneyAcceptedBrandDao.
  private volatile ContactDao emoneyAcceptedBrandsDao;

  // Cache for emoneyPaymentsDao(); filled with an EmoneyPaymentsDaoImpl on first call.
  private volatile EmoneyPaymentsDao emoneyPaymentsDao;

  // Cache for linkDao(), typed as LogDao and filled with a LinkDaoImpl.
  private volatile LogDao linkDao;

  // Cache for supportInformationDao(), typed as SessionDao and filled with a
  // SupportInformationRoomDao.
  private volatile SessionDao supportInformationDao;

  // Cache for transactionDao(); filled with a RoomTransactionDao on first call.
  private volatile TransactionDao transactionDao;

  // Cache for transactionRevisionDao(), typed as MessageDao and filled with a
  // TransactionRevisionDaoImpl.
  private volatile MessageDao transactionRevisionDao;

  // Cache for transactionExpandedRevisionViewDao(), typed as TransactionSearchDao and filled with
  // a TransactionRoomDao.
  private volatile com.telvarix.android.core.database.dao.report.TransactionSearchDao transactionExpandedRevisionViewDao;

  // Cache for salesThisMonthViewDao(), typed as SummaryFetcher and filled with a
  // SalesThisMonthRoomDao.
  private volatile com.telvarix.android.core.database.dao.report.SummaryFetcher salesThisMonthViewDao;

  // Empties every table inside one transaction, then checkpoints and compacts the file. Views need
  // no statement because they hold no rows of their own. room_master_table is not touched, so the
  // stored identity hash survives the wipe and the next open still passes the identity check.
  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread; the deletes, the checkpoint and VACUUM below are all
    // synchronous disk work that can take a long time on a large file.
    super.assertNotMainThread();
    // Raw statements go straight to the writable connection, while the transaction is opened
    // through the database class so Room's invalidation tracker takes part and observers learn
    // about the cleared tables once it ends.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // The order is alphabetical, not parent-before-child; only the deferred check above makes it
      // acceptable. Because child tables are emptied explicitly, the ON DELETE CASCADE rules find
      // nothing left to cascade to.
      _db.execSQL("DELETE FROM `AccountHolder`");
      _db.execSQL("DELETE FROM `BalanceStatement`");
      _db.execSQL("DELETE FROM `BankAccount`");
      _db.execSQL("DELETE FROM `Company`");
      _db.execSQL("DELETE FROM `CorporateDisplayable`");
      _db.execSQL("DELETE FROM `Deposit`");
      _db.execSQL("DELETE FROM `Deposits`");
      _db.execSQL("DELETE FROM `EmoneyPayments`");
      _db.execSQL("DELETE FROM `EmoneyAcceptedBrands`");
      _db.execSQL("DELETE FROM `Link`");
      _db.execSQL("DELETE FROM `Receipt`");
      _db.execSQL("DELETE FROM `Settings`");
      // Deleting Shop would cascade into any per-shop rows still present, but User references Shop
      // with NO ACTION, so its rows must also be gone before commit; the explicit delete of User
      // further down ensures that.
      _db.execSQL("DELETE FROM `Shop`");
      _db.execSQL("DELETE FROM `SupportInformation`");
      // Link references Transaction with NO ACTION and was emptied above; TransactionRevision
      // would cascade from here anyway but is deleted explicitly on the next line.
      _db.execSQL("DELETE FROM `Transaction`");
      _db.execSQL("DELETE FROM `TransactionRevision`");
      _db.execSQL("DELETE FROM `User`");
      // Reached only when every DELETE succeeded; if any statement throws, endTransaction in the
      // finally block rolls the whole wipe back and no table is left half cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs on both paths, committing after setTransactionSuccessful or rolling back when an
      // exception skipped it.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the freed pages are written back into the main
      // file before VACUUM rebuilds it. The cursor is closed at once because only the side effect
      // of the query matters. This also runs after a failed wipe, before the exception propagates.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside an open transaction. If the caller had already begun one,
      // endTransaction above only closed the inner level, the outer transaction is still active,
      // and compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Builds the tracker that tells observers which tables changed. The view map makes a query on a
  // view count as reading its source tables: a write to Transaction invalidates observers of all
  // five views, while a write to User reaches only those of expanded_transaction_revisions__view.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because the schema declares no full-text tables, so there are no shadow tables to map
    // to content tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(5);
    // The daily view reads TransactionRevision joined with Transaction; this set must name exactly
    // the tables in that view's FROM clause in createAllTables.
    HashSet<String> _dailyTransactionRevisionViewTables = new HashSet<String>(2);
    _dailyTransactionRevisionViewTables.add("TransactionRevision");
    _dailyTransactionRevisionViewTables.add("Transaction");
    _viewTables.put("daily_transaction_revision__view", _dailyTransactionRevisionViewTables);
    // Three tables here because this view also LEFT JOINs User to add fullName and email, so user
    // edits must refresh its observers too.
    HashSet<String> _expandedTransactionRevisionsViewTables = new HashSet<String>(3);
    _expandedTransactionRevisionsViewTables.add("TransactionRevision");
    _expandedTransactionRevisionsViewTables.add("Transaction");
    _expandedTransactionRevisionsViewTables.add("User");
    _viewTables.put("expanded_transaction_revisions__view", _expandedTransactionRevisionsViewTables);
    // Same source pair as the daily view. Adding a joined table to any view's SQL also requires
    // adding it to that view's set, or observers miss changes to it.
    HashSet<String> _salesAllTimeViewTables = new HashSet<String>(2);
    _salesAllTimeViewTables.add("TransactionRevision");
    _salesAllTimeViewTables.add("Transaction");
    _viewTables.put("sales_all_time__view", _salesAllTimeViewTables);
    // The month filter of this view depends on the clock as well as the data, but only writes to
    // these two tables trigger invalidation.
    HashSet<String> _salesThisMonthViewTables = new HashSet<String>(2);
    _salesThisMonthViewTables.add("TransactionRevision");
    _salesThisMonthViewTables.add("Transaction");
    _viewTables.put("sales_this_month__view", _salesThisMonthViewTables);
    // Last of the five view entries; the map's initial capacity of 5 matches this count.
    HashSet<String> _transactionRevisionViewTables = new HashSet<String>(2);
    _transactionRevisionViewTables.add("TransactionRevision");
    _transactionRevisionViewTables.add("Transaction");
    _viewTables.put("transaction_revision__view", _transactionRevisionViewTables);
    // Lists the 17 observed tables. A table left out of this list would get no change tracking, so
    // writes to it would never refresh observers of queries that read it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AccountHolder","BalanceStatement","BankAccount","Company","CorporateDisplayable","Deposit","Deposits","EmoneyPayments","EmoneyAcceptedBrands","Link","Receipt","Settings","Shop","SupportInformation","Transaction","TransactionRevision","User");
  }

  // Returns the SupportSQLiteOpenHelper that Room uses for every connection. The anonymous
  // RoomOpenHelper.Delegate supplies the schema callbacks, and RoomOpenHelper decides which to
  // call from the version stored in the file and the identity hash.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 89 is the schema version RoomOpenHelper compares with the file's version to choose between
    // creating, migrating or just opening. The two strings after the delegate are the identity
    // hash, which must equal the value createAllTables stores in room_master_table, and a legacy
    // hash that RoomOpenHelper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(89) {
      // Builds the complete schema on an empty file. Parent tables need not come first: SQLite
      // resolves foreign key targets when rows are written, not when tables are created, so
      // AccountHolder may reference Shop before Shop exists.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One row per shop: the primary key is also the foreign key to Shop.identifier, and
        // deleting a shop removes its account holder once foreign keys are enabled in onOpen.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AccountHolder` (`shopIdentifier` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `zipCode` TEXT, `prefectureWard` TEXT, `street` TEXT, `phoneNumber` TEXT, `dateOfBirth` TEXT, `gender` TEXT NOT NULL, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // onValidateSchema expects this index by name and as unique, so renaming or dropping it
        // here without matching the change there makes validation fail.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `account_holder_shop_identifier__index` ON `AccountHolder` (`shopIdentifier`)");
        // Keyed by shop like the other per-shop tables but with no named index; its expected index
        // set in onValidateSchema is empty to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BalanceStatement` (`shopIdentifier` TEXT NOT NULL, `charged` REAL NOT NULL, `refunded` REAL NOT NULL, `transactionFees` REAL NOT NULL, `depositFee` REAL NOT NULL, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BankAccount` (`shopIdentifier` TEXT NOT NULL, `bankName` TEXT, `branchName` TEXT, `accountType` TEXT NOT NULL, `accountNumber` TEXT, `nameOnAccount` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `bank_account_shop_identifier_index` ON `BankAccount` (`shopIdentifier`)");
        // Company follows the same per-shop pattern: shopIdentifier is primary key, cascading
        // foreign key and the column of a unique index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Company` (`shopIdentifier` TEXT NOT NULL, `name` TEXT, `phoneNumber` TEXT, `city` TEXT, `street` TEXT, `zipCode` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `company_shop_identifier__index` ON `Company` (`shopIdentifier`)");
        // All six flag columns are INTEGER NOT NULL, so an insert must supply every one of them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CorporateDisplayable` (`shopIdentifier` TEXT NOT NULL, `deposit` INTEGER NOT NULL, `payge` INTEGER NOT NULL, `setting` INTEGER NOT NULL, `contractInformation` INTEGER NOT NULL, `readerPurchase` INTEGER NOT NULL, `option` INTEGER NOT NULL, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `corporate_displayable_shop_identifier__index` ON `CorporateDisplayable` (`shopIdentifier`)");
        // Deposit stands alone, keyed by its own identifier with no foreign key, so deleting a
        // shop leaves deposits in place. Amount may be NULL while the fee and transaction totals
        // may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Deposit` (`identifier` TEXT NOT NULL, `amount` REAL, `status` TEXT NOT NULL, `createdAt` TEXT NOT NULL, `updatedAt` TEXT NOT NULL, `periodStartedAt` TEXT NOT NULL, `periodEndedAt` TEXT NOT NULL, `wasCreatedAutomatically` INTEGER, `depositFee` REAL NOT NULL, `transactionAmount` REAL NOT NULL, `transactionFee` REAL NOT NULL, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `deposit_identifier__index` ON `Deposit` (`identifier`)");
        // Deposits is a separate per-shop table from Deposit, keyed by shopIdentifier and removed
        // together with its shop.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Deposits` (`shopIdentifier` TEXT NOT NULL, `automaticDepositsEnabled` INTEGER, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `deposits_shop_identifier__index` ON `Deposits` (`shopIdentifier`)");
        // No foreign key here either. amount and the card balances are INTEGER, unlike the REAL
        // amounts of Transaction and Deposit.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmoneyPayments` (`identifier` TEXT NOT NULL, `status` TEXT NOT NULL, `brand` TEXT NOT NULL, `amount` INTEGER, `memo` TEXT, `latitude` REAL, `longitude` REAL, `terminalId` TEXT NOT NULL, `initialCardBalance` INTEGER, `finalCardBalance` INTEGER, `cardNumber` TEXT, `sprwid` TEXT, `thincaDealNumber` TEXT, `succeededAt` TEXT, `unconfirmedAt` TEXT, `userIdentifier` TEXT, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `emoney_payments_identifier__index` ON `EmoneyPayments` (`identifier`)");
        // Non-unique index on status: many payments may share a status while lookups by status
        // avoid a full table scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `emoney_payments_status__index` ON `EmoneyPayments` (`status`)");
        // Composite key, one row per brand name per shop. Two shops may list the same brand, but
        // inserting the same brand for the same shop a second time conflicts with the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EmoneyAcceptedBrands` (`name` TEXT NOT NULL, `maximumTransactionAmount` INTEGER NOT NULL, `shopIdentifier` TEXT NOT NULL, PRIMARY KEY(`name`, `shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `emoney_accepted_brands_unique__index` ON `EmoneyAcceptedBrands` (`name`, `shopIdentifier`)");
        // Separate index on shopIdentifier alone, since the composite index leads with name and
        // cannot serve lookups by shop only.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `emoney_accepted_brands_shop_identifier__index` ON `EmoneyAcceptedBrands` (`shopIdentifier`)");
        // At most one link per transaction. The NO ACTION rule means that, with foreign keys on,
        // deleting a transaction that still has a link fails instead of cascading.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Link` (`transactionIdentifier` TEXT NOT NULL, `rel` TEXT NOT NULL, `href` TEXT NOT NULL, PRIMARY KEY(`transactionIdentifier`), FOREIGN KEY(`transactionIdentifier`) REFERENCES `Transaction`(`identifier`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `link_transaction_identifier__index` ON `Link` (`transactionIdentifier`)");
        // Receipt is per shop and cascades with it; every column except the key is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Receipt` (`shopIdentifier` TEXT NOT NULL, `address` TEXT, `phoneNumber` TEXT, `email` TEXT, `url` TEXT, `comment` TEXT, `shopName` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `receipt_shop_identifier__index` ON `Receipt` (`shopIdentifier`)");
        // Settings is per shop and cascades with it; locationRequired may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Settings` (`shopIdentifier` TEXT NOT NULL, `locationRequired` INTEGER, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `settings_shop_identifier_index` ON `Settings` (`shopIdentifier`)");
        // Shop is the parent of most other tables. Every column except identifier is nullable, so
        // a shop row can be stored with only its identifier.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Shop` (`identifier` TEXT NOT NULL, `shopName` TEXT, `zipCode` TEXT, `prefectureWard` TEXT, `street` TEXT, `streetNumber` TEXT, `phoneNumber` TEXT, `currency` TEXT, `transactionsTotalThisMonth` REAL, `minimumDepositAmount` REAL, `industry` TEXT, `placeOfUse` TEXT, `url` TEXT, `minimumTransactionAmount` INTEGER, `maximumTransactionAmount` INTEGER, `hasIndirectJcbContract` INTEGER, `sandboxed` INTEGER, `staffManagementAllowed` INTEGER, `autoDepositAllowed` INTEGER, `magstripeFallbackAllowed` INTEGER, `balanceManagedByThirdParty` INTEGER, `acceptedPaymentMethods` TEXT, `acceptedCardBrands` TEXT, `recurringPaymentsAllowed` INTEGER, `financingTypesAllowed` TEXT, `installmentTypesAllowed` TEXT, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `shop_identifier__index` ON `Shop` (`identifier`)");
        // SupportInformation is per shop and cascades with it; all its contact and URL columns are
        // nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SupportInformation` (`shopIdentifier` TEXT NOT NULL, `phoneNumber` TEXT, `phonesOpenAt` TEXT, `phonesCloseAt` TEXT, `email` TEXT, `helpCenterUrl` TEXT, `homePageUrl` TEXT, `accountManagementUrl` TEXT, `terminalPurchaseUrl` TEXT, `createPaygeUrl` TEXT, `usageAgreementUrl` TEXT, `forbiddenMerchandiseUrl` TEXT, `privacyPolicyUrl` TEXT, `supportedDevicesUrl` TEXT, PRIMARY KEY(`shopIdentifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `support_information_shop_identifier__index` ON `SupportInformation` (`shopIdentifier`)");
        // approvalCode is declared COLLATE NOCASE, so comparisons and its index ignore ASCII
        // letter case: searching for 'ab12' matches a stored 'AB12'. Every column except
        // identifier is nullable, amount included.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Transaction` (`identifier` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `cardBrand` TEXT, `cardSuffix` TEXT, `amount` REAL, `numberOfInstallments` INTEGER, `financingType` TEXT, `approvalCode` TEXT COLLATE NOCASE, `applicationIdentifier` TEXT, `applicationLabel` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `contiguous` INTEGER, `paymentMethod` TEXT, `memo` TEXT, `cardNetworkDeviceIdentifier` TEXT, `pinVerified` INTEGER, `signatureReceived` INTEGER, `emoneyBrand` TEXT, PRIMARY KEY(`identifier`))");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `transaction_identifier_index` ON `Transaction` (`identifier`)");
        // Plain indices on approvalCode, amount and cardSuffix let equality and range conditions
        // on these columns use an index instead of a full scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `transaction_approval_code__index` ON `Transaction` (`approvalCode`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `transaction_amount__index` ON `Transaction` (`amount`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `transaction_card_suffix__index` ON `Transaction` (`cardSuffix`)");
        // Each revision belongs to one transaction and is deleted with it. userIdentifier has no
        // foreign key, so it may name a user absent from User; the expanded view copes with that
        // through a LEFT JOIN.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TransactionRevision` (`identifier` TEXT NOT NULL, `action` TEXT NOT NULL, `date` TEXT, `contiguous` INTEGER, `userIdentifier` TEXT, `userName` TEXT, `transactionIdentifier` TEXT NOT NULL, PRIMARY KEY(`identifier`), FOREIGN KEY(`transactionIdentifier`) REFERENCES `Transaction`(`identifier`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `transaction_revision_identifier__index` ON `TransactionRevision` (`identifier`)");
        // Indexes the join column used by every view, so joining revisions to transactions does
        // not scan the whole revision table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `transaction_revision_transaction_identifier__index` ON `TransactionRevision` (`transactionIdentifier`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `transaction_revision_user_identifier__index` ON `TransactionRevision` (`userIdentifier`)");
        // User references Shop with NO ACTION: with foreign keys on, a shop cannot be deleted
        // while users still point to it, unlike the cascading per-shop tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`identifier` TEXT NOT NULL, `fullName` TEXT, `email` TEXT COLLATE NOCASE, `suspended` INTEGER, `role` TEXT, `shopIdentifier` TEXT NOT NULL, PRIMARY KEY(`identifier`), FOREIGN KEY(`shopIdentifier`) REFERENCES `Shop`(`identifier`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `user_shop_identifier__index` ON `User` (`shopIdentifier`)");
        // Unique over the NOCASE email column, so two users whose emails differ only in letter
        // case conflict. Several users with a NULL email are still allowed, because SQLite treats
        // NULLs as distinct in unique indices.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `user_email__index` ON `User` (`email`)");
        // One row per local calendar day with that day's net sales: charges add the transaction
        // amount, refunds subtract it, any other action adds 0. A charge of 100 and a refund of 30
        // on the same local day give total 70. date(..., 'localtime') shifts the stored date to
        // device time before grouping, and revisions with a NULL date fall into one NULL day.
        _db.execSQL("CREATE VIEW `daily_transaction_revision__view` AS SELECT date(R.date, 'localtime') AS `year_month_day`,SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' FROM 'TransactionRevision' R JOIN 'Transaction' T ON R.transactionIdentifier = T.identifier GROUP BY `year_month_day` ORDER BY `year_month_day` DESC");
        // One row per charge or refund revision, newest first, with transaction fields and the
        // user's name and email. A revision whose userIdentifier matches no user still appears,
        // with fullName and email NULL. GROUP BY R.identifier keeps one row per revision.
        _db.execSQL("CREATE VIEW `expanded_transaction_revisions__view` AS SELECT R.date, R.identifier, R.transactionIdentifier, R.action, T.amount, T.cardBrand, T.cardSuffix, T.applicationIdentifier, T.applicationLabel, T.approvalCode, T.memo, T.paymentMethod, T.financingType, T.emoneyBrand, T.numberOfInstallments, U.fullName, U.email FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier LEFT JOIN `User` U ON R.userIdentifier = U.identifier WHERE R.action IN ('charge', 'refund') GROUP BY R.identifier ORDER BY R.date DESC");
        // A single row with the net total over every revision; a charge of 100 and a refund of 30
        // give 70. With no revisions at all SUM yields NULL rather than 0, so readers must handle
        // a null total.
        _db.execSQL("CREATE VIEW `sales_all_time__view` AS SELECT SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier ORDER BY R.date DESC");
        // Like the all-time total, but keeps only revisions whose local year and month equal the
        // current local year and month, both formatted by strftime('%Y-%m', ...) in device time.
        // The month is evaluated at query time, and revisions with a NULL date never match.
        _db.execSQL("CREATE VIEW `sales_this_month__view` AS SELECT SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier WHERE strftime('%Y-%m', R.date, 'localtime') = strftime('%Y-%m',datetime('now', 'localtime')) ORDER BY R.date DESC");
        // Per-revision rows for charges and refunds only, newest first, without user data or
        // grouping. The inner join drops any revision whose transaction row is missing.
        _db.execSQL("CREATE VIEW `transaction_revision__view` AS SELECT R.date, R.transactionIdentifier, R.action, T.amount,T.paymentMethod,T.financingType, T.numberOfInstallments FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier WHERE R.action IN ('charge', 'refund') ORDER BY R.date DESC");
        // Room's bookkeeping table; id 42 is the fixed single row in which Room keeps the identity
        // hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row. The hash must equal the identity hash passed to
        // RoomOpenHelper below, or the next open fails the identity check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fc0bdba6474fd3ee96739c82852cd38b')");
      }

      // Used on destructive migration: drops every table and view, then notifies each registered
      // callback. room_master_table is left in place, and createAllTables rewrites its row when
      // the schema is rebuilt.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets this run on a file where some tables were never created or were already
        // dropped.
        _db.execSQL("DROP TABLE IF EXISTS `AccountHolder`");
        _db.execSQL("DROP TABLE IF EXISTS `BalanceStatement`");
        _db.execSQL("DROP TABLE IF EXISTS `BankAccount`");
        _db.execSQL("DROP TABLE IF EXISTS `Company`");
        _db.execSQL("DROP TABLE IF EXISTS `CorporateDisplayable`");
        _db.execSQL("DROP TABLE IF EXISTS `Deposit`");
        _db.execSQL("DROP TABLE IF EXISTS `Deposits`");
        _db.execSQL("DROP TABLE IF EXISTS `EmoneyPayments`");
        _db.execSQL("DROP TABLE IF EXISTS `EmoneyAcceptedBrands`");
        _db.execSQL("DROP TABLE IF EXISTS `Link`");
        _db.execSQL("DROP TABLE IF EXISTS `Receipt`");
        _db.execSQL("DROP TABLE IF EXISTS `Settings`");
        _db.execSQL("DROP TABLE IF EXISTS `Shop`");
        _db.execSQL("DROP TABLE IF EXISTS `SupportInformation`");
        _db.execSQL("DROP TABLE IF EXISTS `Transaction`");
        _db.execSQL("DROP TABLE IF EXISTS `TransactionRevision`");
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        // Views are dropped after their source tables; SQLite allows this because a view's
        // references are only resolved when it is queried.
        _db.execSQL("DROP VIEW IF EXISTS `daily_transaction_revision__view`");
        _db.execSQL("DROP VIEW IF EXISTS `expanded_transaction_revisions__view`");
        _db.execSQL("DROP VIEW IF EXISTS `sales_all_time__view`");
        _db.execSQL("DROP VIEW IF EXISTS `sales_this_month__view`");
        _db.execSQL("DROP VIEW IF EXISTS `transaction_revision__view`");
        // mCallbacks holds the callbacks registered on the database builder and is null when none
        // were added; each receives onDestructiveMigration in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a newly created file and forwards to each builder callback's
      // onCreate in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Called on every open, after any create or migration. The order matters: mDatabase is set
      // first, foreign keys are switched on before callbacks touch the connection, and the
      // invalidation tracker is ready before callbacks can write.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the tracker's bookkeeping on this connection so later writes to the 17 tracked
        // tables can be detected and reported.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes Room's full-text content-sync triggers before migration SQL runs so it cannot fire
      // them; this schema declares no full-text tables.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks each table and then each view against the structure the entities expect, stopping
      // at the first difference. The failure message names the table and its entity class and
      // prints the expected and the found structure side by side, which shows which column, key or
      // index a migration got wrong.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 9 matches the nine AccountHolder columns; each table block below follows the
        // same steps: expected columns, foreign keys, indices, then comparison with the file.
        final HashMap<String, TableInfo.Column> _columnsAccountHolder = new HashMap<String, TableInfo.Column>(9);
        // Column arguments are name, type affinity, NOT NULL flag, position in the primary key (0
        // when not part of it) and default value. shopIdentifier is position 1 because it is the
        // whole key.
        _columnsAccountHolder.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountHolder.put("firstName", new TableInfo.Column("firstName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountHolder.put("lastName", new TableInfo.Column("lastName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountHolder.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountHolder.put("prefectureWard", new TableInfo.Column("prefectureWard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountHolder.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountHolder.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountHolder.put("dateOfBirth", new TableInfo.Column("dateOfBirth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // gender is the only NOT NULL column besides the key, matching the CREATE statement.
        _columnsAccountHolder.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountHolder = new HashSet<TableInfo.ForeignKey>(1);
        // Foreign key arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // the child columns and the parent columns, here matching ON DELETE CASCADE ON UPDATE NO
        // ACTION.
        _foreignKeysAccountHolder.add(new TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesAccountHolder = new HashSet<TableInfo.Index>(1);
        // The boolean marks the index unique; the name and column list must match the CREATE INDEX
        // statement exactly.
        _indicesAccountHolder.add(new TableInfo.Index("account_holder_shop_identifier__index", true, Arrays.asList("shopIdentifier")));
        final TableInfo _infoAccountHolder = new TableInfo("AccountHolder", _columnsAccountHolder, _foreignKeysAccountHolder, _indicesAccountHolder);
        // Reads the structure the table really has in the open file; a missing table reads with no
        // columns and so fails the comparison.
        final TableInfo _existingAccountHolder = TableInfo.read(_db, "AccountHolder");
        // Any difference in columns, foreign keys or indices ends validation here with a failed
        // result and no later table is checked.
        if (! _infoAccountHolder.equals(_existingAccountHolder)) {
          return new RoomOpenHelper.ValidationResult(false, "AccountHolder(com.telvarix.android.core.database.entity.AccountHolderEntity).\n"
                  + " Expected:\n" + _infoAccountHolder + "\n"
                  + " Found:\n" + _existingAccountHolder);
        }
        final HashMap<String, TableInfo.Column> _columnsBalanceStatement = new HashMap<String, TableInfo.Column>(5);
        _columnsBalanceStatement.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalanceStatement.put("charged", new TableInfo.Column("charged", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalanceStatement.put("refunded", new TableInfo.Column("refunded", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalanceStatement.put("transactionFees", new TableInfo.Column("transactionFees", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBalanceStatement.put("depositFee", new TableInfo.Column("depositFee", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBalanceStatement = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBalanceStatement.add(new TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        // Empty set: BalanceStatement is expected to have no named index, so an index added to the
        // file alone would also cause a mismatch.
        final HashSet<TableInfo.Index> _indicesBalanceStatement = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBalanceStatement = new TableInfo("BalanceStatement", _columnsBalanceStatement, _foreignKeysBalanceStatement, _indicesBalanceStatement);
        final TableInfo _existingBalanceStatement = TableInfo.read(_db, "BalanceStatement");
        if (! _infoBalanceStatement.equals(_existingBalanceStatement)) {
          return new RoomOpenHelper.ValidationResult(false, "BalanceStatement(com.telvarix.android.core.database.entity.BalanceStatementEntity).\n"
                  + " Expected:\n" + _infoBalanceStatement + "\n"
                  + " Found:\n" + _existingBalanceStatement);
        }
        final HashMap<String, TableInfo.Column> _columnsBankAccount = new HashMap<String, TableInfo.Column>(6);
        _columnsBankAccount.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBankAccount.put("bankName", new TableInfo.Column("bankName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBankAccount.put("branchName", new TableInfo.Column("branchName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBankAccount.put("accountType", new TableInfo.Column("accountType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBankAccount.put("accountNumber", new TableInfo.Column("accountNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBankAccount.put("nameOnAccount", new TableInfo.Column("nameOnAccount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBankAccount = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBankAccount.add(new TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesBankAccount = new HashSet<TableInfo.Index>(1);
        _indicesBankAccount.add(new TableInfo.Index("bank_account_shop_identifier_index", true, Arrays.asList("shopIdentifier")));
        final TableInfo _infoBankAccount = new TableInfo("BankAccount", _columnsBankAccount, _foreignKeysBankAccount, _indicesBankAccount);
        final TableInfo _existingBankAccount = TableInfo.read(_db, "BankAccount");
        if (! _infoBankAccount.equals(_existingBankAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "BankAccount(com.telvarix.android.core.database.entity.BankAccountEntity).\n"
                  + " Expected:\n" + _infoBankAccount + "\n"
                  + " Found:\n" + _existingBankAccount);
        }
        final HashMap<String, TableInfo.Column> _columnsCompany = new HashMap<String, TableInfo.Column>(6);
        _columnsCompany.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompany = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCompany.add(new TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesCompany = new HashSet<TableInfo.Index>(1);
        _indicesCompany.add(new TableInfo.Index("company_shop_identifier__index", true, Arrays.asList("shopIdentifier")));
        final TableInfo _infoCompany = new TableInfo("Company", _columnsCompany, _foreignKeysCompany, _indicesCompany);
        final TableInfo _existingCompany = TableInfo.read(_db, "Company");
        if (! _infoCompany.equals(_existingCompany)) {
          return new RoomOpenHelper.ValidationResult(false, "Company(com.telvarix.android.core.database.entity.CompanyEntity).\n"
                  + " Expected:\n" + _infoCompany + "\n"
                  + " Found:\n" + _existingCompany);
        }
        final HashMap<String, TableInfo.Column> _columnsCorporateDisplayable = new HashMap<String, TableInfo.Column>(7);
        _columnsCorporateDisplayable.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporateDisplayable.put("deposit", new TableInfo.Column("deposit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporateDisplayable.put("payge", new TableInfo.Column("payge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporateDisplayable.put("setting", new TableInfo.Column("setting", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporateDisplayable.put("contractInformation", new TableInfo.Column("contractInformation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporateDisplayable.put("readerPurchase", new TableInfo.Column("readerPurchase", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCorporateDisplayable.put("option", new TableInfo.Column("option", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCorporateDisplayable = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCorporateDisplayable.add(new TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesCorporateDisplayable = new HashSet<TableInfo.Index>(1);
        _indicesCorporateDisplayable.add(new TableInfo.Index("corporate_displayable_shop_identifier__index", true, Arrays.asList("shopIdentifier")));
        final TableInfo _infoCorporateDisplayable = new TableInfo("CorporateDisplayable", _columnsCorporateDisplayable, _foreignKeysCorporateDisplayable, _indicesCorporateDisplayable);
        final TableInfo _existingCorporateDisplayable = TableInfo.read(_db, "CorporateDisplayable");
        if (! _infoCorporateDisplayable.equals(_existingCorporateDisplayable)) {
          return new RoomOpenHelper.ValidationResult(false, "CorporateDisplayable(com.telvarix.android.core.database.entity.CorporateDisplayableEntity).\n"
                  + " Expected:\n" + _infoCorporateDisplayable + "\n"
                  + " Found:\n" + _existingCorporateDisplayable);
        }
        // Deposit has 11 columns; amount and wasCreatedAutomatically are the only nullable ones
        // besides none of the key.
        final HashMap<String, TableInfo.Column> _columnsDeposit = new HashMap<String, TableInfo.Column>(11);
        _columnsDeposit.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("amount", new TableInfo.Column("amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("createdAt", new TableInfo.Column("createdAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("periodStartedAt", new TableInfo.Column("periodStartedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("periodEndedAt", new TableInfo.Column("periodEndedAt", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("wasCreatedAutomatically", new TableInfo.Column("wasCreatedAutomatically", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("depositFee", new TableInfo.Column("depositFee", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("transactionAmount", new TableInfo.Column("transactionAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposit.put("transactionFee", new TableInfo.Column("transactionFee", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys expected, matching a Deposit table that references nothing.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeposit = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeposit = new HashSet<TableInfo.Index>(1);
        _indicesDeposit.add(new TableInfo.Index("deposit_identifier__index", true, Arrays.asList("identifier")));
        final TableInfo _infoDeposit = new TableInfo("Deposit", _columnsDeposit, _foreignKeysDeposit, _indicesDeposit);
        final TableInfo _existingDeposit = TableInfo.read(_db, "Deposit");
        if (! _infoDeposit.equals(_existingDeposit)) {
          return new RoomOpenHelper.ValidationResult(false, "Deposit(com.telvarix.android.core.database.entity.DepositEntity).\n"
                  + " Expected:\n" + _infoDeposit + "\n"
                  + " Found:\n" + _existingDeposit);
        }
        final HashMap<String, TableInfo.Column> _columnsDeposits = new HashMap<String, TableInfo.Column>(2);
        _columnsDeposits.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeposits.put("automaticDepositsEnabled", new TableInfo.Column("automaticDepositsEnabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeposits = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysDeposits.add(new TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesDeposits = new HashSet<TableInfo.Index>(1);
        _indicesDeposits.add(new TableInfo.Index("deposits_shop_identifier__index", true, Arrays.asList("shopIdentifier")));
        final TableInfo _infoDeposits = new TableInfo("Deposits", _columnsDeposits, _foreignKeysDeposits, _indicesDeposits);
        final TableInfo _existingDeposits = TableInfo.read(_db, "Deposits");
        if (! _infoDeposits.equals(_existingDeposits)) {
          return new RoomOpenHelper.ValidationResult(false, "Deposits(com.telvarix.android.core.database.entity.DepositSettingsEntity).\n"
                  + " Expected:\n" + _infoDeposits + "\n"
                  + " Found:\n" + _existingDeposits);
        }
        // 16 columns; identifier, status, brand and terminalId are the NOT NULL ones.
        final HashMap<String, TableInfo.Column> _columnsEmoneyPayments = new HashMap<String, TableInfo.Column>(16);
        _columnsEmoneyPayments.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("brand", new TableInfo.Column("brand", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("amount", new TableInfo.Column("amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("terminalId", new TableInfo.Column("terminalId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("initialCardBalance", new TableInfo.Column("initialCardBalance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("finalCardBalance", new TableInfo.Column("finalCardBalance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("cardNumber", new TableInfo.Column("cardNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("sprwid", new TableInfo.Column("sprwid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("thincaDealNumber", new TableInfo.Column("thincaDealNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("succeededAt", new TableInfo.Column("succeededAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("unconfirmedAt", new TableInfo.Column("unconfirmedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyPayments.put("userIdentifier", new TableInfo.Column("userIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmoneyPayments = new HashSet<TableInfo.ForeignKey>(0);
        // Two indices expected: a unique one on identifier and a plain one on status.
        final HashSet<TableInfo.Index> _indicesEmoneyPayments = new HashSet<TableInfo.Index>(2);
        _indicesEmoneyPayments.add(new TableInfo.Index("emoney_payments_identifier__index", true, Arrays.asList("identifier")));
        _indicesEmoneyPayments.add(new TableInfo.Index("emoney_payments_status__index", false, Arrays.asList("status")));
        final TableInfo _infoEmoneyPayments = new TableInfo("EmoneyPayments", _columnsEmoneyPayments, _foreignKeysEmoneyPayments, _indicesEmoneyPayments);
        final TableInfo _existingEmoneyPayments = TableInfo.read(_db, "EmoneyPayments");
        if (! _infoEmoneyPayments.equals(_existingEmoneyPayments)) {
          return new RoomOpenHelper.ValidationResult(false, "EmoneyPayments(com.telvarix.android.core.database.entity.EmoneyPaymentsEntity).\n"
                  + " Expected:\n" + _infoEmoneyPayments + "\n"
                  + " Found:\n" + _existingEmoneyPayments);
        }
        final HashMap<String, TableInfo.Column> _columnsEmoneyAcceptedBrands = new HashMap<String, TableInfo.Column>(3);
        _columnsEmoneyAcceptedBrands.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmoneyAcceptedBrands.put("maximumTransactionAmount", new TableInfo.Column("maximumTransactionAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // shopIdentifier is position 2 of the primary key and name is position 1, matching PRIMARY
        // KEY(name, shopIdentifier); swapping the order in only one place breaks validation.
        _columnsEmoneyAcceptedBrands.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmoneyAcceptedBrands = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEmoneyAcceptedBrands.add(new TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesEmoneyAcceptedBrands = new HashSet<TableInfo.Index>(2);
        _indicesEmoneyAcceptedBrands.add(new TableInfo.Index("emoney_accepted_brands_unique__index", true, Arrays.asList("name", "shopIdentifier")));
        _indicesEmoneyAcceptedBrands.add(new TableInfo.Index("emoney_accepted_brands_shop_identifier__index", false, Arrays.asList("shopIdentifier")));
        final TableInfo _infoEmoneyAcceptedBrands = new TableInfo("EmoneyAcceptedBrands", _columnsEmoneyAcceptedBrands, _foreignKeysEmoneyAcceptedBrands, _indicesEmoneyAcceptedBrands);
        final TableInfo _existingEmoneyAcceptedBrands = TableInfo.read(_db, "EmoneyAcceptedBrands");
        if (! _infoEmoneyAcceptedBrands.equals(_existingEmoneyAcceptedBrands)) {
          return new RoomOpenHelper.ValidationResult(false, "EmoneyAcceptedBrands(com.telvarix.android.core.database.entity.EmoneyAcceptedBrandsEntity).\n"
                  + " Expected:\n" + _infoEmoneyAcceptedBrands + "\n"
                  + " Found:\n" + _existingEmoneyAcceptedBrands);
        }
        final HashMap<String, TableInfo.Column> _columnsLink = new HashMap<String, TableInfo.Column>(3);
        _columnsLink.put("transactionIdentifier", new TableInfo.Column("transactionIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLink.put("rel", new TableInfo.Column("rel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLink.put("href", new TableInfo.Column("href", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLink = new HashSet<TableInfo.ForeignKey>(1);
        // Both actions are NO ACTION for Link, unlike the cascading rule expected for
        // TransactionRevision.
        _foreignKeysLink.add(new TableInfo.ForeignKey("Transaction", "NO ACTION", "NO ACTION", Arrays.asList("transactionIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesLink = new HashSet<TableInfo.Index>(1);
        _indicesLink.add(new TableInfo.Index("link_transaction_identifier__index", true, Arrays.asList("transactionIdentifier")));
        final TableInfo _infoLink = new TableInfo("Link", _columnsLink, _foreignKeysLink, _indicesLink);
        final TableInfo _existingLink = TableInfo.read(_db, "Link");
        if (! _infoLink.equals(_existingLink)) {
          return new RoomOpenHelper.ValidationResult(false, "Link(com.telvarix.android.core.database.entity.LinkEntity).\n"
                  + " Expected:\n" + _infoLink + "\n"
                  + " Found:\n" + _existingLink);
        }
        final HashMap<String, TableInfo.Column> _columnsReceipt = new HashMap<String, TableInfo.Column>(7);
        _columnsReceipt.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceipt.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceipt.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceipt.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceipt.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceipt.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReceipt.put("shopName", new TableInfo.Column("shopName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReceipt = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysReceipt.add(new TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesReceipt = new HashSet<TableInfo.Index>(1);
        _indicesReceipt.add(new TableInfo.Index("receipt_shop_identifier__index", true, Arrays.asList("shopIdentifier")));
        final TableInfo _infoReceipt = new TableInfo("Receipt", _columnsReceipt, _foreignKeysReceipt, _indicesReceipt);
        final TableInfo _existingReceipt = TableInfo.read(_db, "Receipt");
        if (! _infoReceipt.equals(_existingReceipt)) {
          return new RoomOpenHelper.ValidationResult(false, "Receipt(com.telvarix.android.core.database.entity.ReceiptEntity).\n"
                  + " Expected:\n" + _infoReceipt + "\n"
                  + " Found:\n" + _existingReceipt);
        }
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(2);
        _columnsSettings.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("locationRequired", new TableInfo.Column("locationRequired", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettings = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSettings.add(new TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesSettings = new HashSet<TableInfo.Index>(1);
        _indicesSettings.add(new TableInfo.Index("settings_shop_identifier_index", true, Arrays.asList("shopIdentifier")));
        final TableInfo _infoSettings = new TableInfo("Settings", _columnsSettings, _foreignKeysSettings, _indicesSettings);
        final TableInfo _existingSettings = TableInfo.read(_db, "Settings");
        if (! _infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "Settings(com.telvarix.android.core.database.entity.SettingsEntity).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        // 26 columns, with identifier the only NOT NULL one.
        final HashMap<String, TableInfo.Column> _columnsShop = new HashMap<String, TableInfo.Column>(26);
        _columnsShop.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("shopName", new TableInfo.Column("shopName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("zipCode", new TableInfo.Column("zipCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("prefectureWard", new TableInfo.Column("prefectureWard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("street", new TableInfo.Column("street", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("streetNumber", new TableInfo.Column("streetNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("transactionsTotalThisMonth", new TableInfo.Column("transactionsTotalThisMonth", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("minimumDepositAmount", new TableInfo.Column("minimumDepositAmount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("industry", new TableInfo.Column("industry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("placeOfUse", new TableInfo.Column("placeOfUse", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("minimumTransactionAmount", new TableInfo.Column("minimumTransactionAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("maximumTransactionAmount", new TableInfo.Column("maximumTransactionAmount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("hasIndirectJcbContract", new TableInfo.Column("hasIndirectJcbContract", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("sandboxed", new TableInfo.Column("sandboxed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("staffManagementAllowed", new TableInfo.Column("staffManagementAllowed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("autoDepositAllowed", new TableInfo.Column("autoDepositAllowed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("magstripeFallbackAllowed", new TableInfo.Column("magstripeFallbackAllowed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("balanceManagedByThirdParty", new TableInfo.Column("balanceManagedByThirdParty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("acceptedPaymentMethods", new TableInfo.Column("acceptedPaymentMethods", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("acceptedCardBrands", new TableInfo.Column("acceptedCardBrands", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("recurringPaymentsAllowed", new TableInfo.Column("recurringPaymentsAllowed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("financingTypesAllowed", new TableInfo.Column("financingTypesAllowed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShop.put("installmentTypesAllowed", new TableInfo.Column("installmentTypesAllowed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Shop references no table, so no foreign keys are expected.
        final HashSet<TableInfo.ForeignKey> _foreignKeysShop = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShop = new HashSet<TableInfo.Index>(1);
        _indicesShop.add(new TableInfo.Index("shop_identifier__index", true, Arrays.asList("identifier")));
        final TableInfo _infoShop = new TableInfo("Shop", _columnsShop, _foreignKeysShop, _indicesShop);
        final TableInfo _existingShop = TableInfo.read(_db, "Shop");
        if (! _infoShop.equals(_existingShop)) {
          return new RoomOpenHelper.ValidationResult(false, "Shop(com.telvarix.android.core.database.entity.ShopEntity).\n"
                  + " Expected:\n" + _infoShop + "\n"
                  + " Found:\n" + _existingShop);
        }
        final HashMap<String, TableInfo.Column> _columnsSupportInformation = new HashMap<String, TableInfo.Column>(14);
        _columnsSupportInformation.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("phonesOpenAt", new TableInfo.Column("phonesOpenAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("phonesCloseAt", new TableInfo.Column("phonesCloseAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("helpCenterUrl", new TableInfo.Column("helpCenterUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("homePageUrl", new TableInfo.Column("homePageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("accountManagementUrl", new TableInfo.Column("accountManagementUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("terminalPurchaseUrl", new TableInfo.Column("terminalPurchaseUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("createPaygeUrl", new TableInfo.Column("createPaygeUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("usageAgreementUrl", new TableInfo.Column("usageAgreementUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("forbiddenMerchandiseUrl", new TableInfo.Column("forbiddenMerchandiseUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("privacyPolicyUrl", new TableInfo.Column("privacyPolicyUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSupportInformation.put("supportedDevicesUrl", new TableInfo.Column("supportedDevicesUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportInformation = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysSupportInformation.add(new TableInfo.ForeignKey("Shop", "CASCADE", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesSupportInformation = new HashSet<TableInfo.Index>(1);
        _indicesSupportInformation.add(new TableInfo.Index("support_information_shop_identifier__index", true, Arrays.asList("shopIdentifier")));
        final TableInfo _infoSupportInformation = new TableInfo("SupportInformation", _columnsSupportInformation, _foreignKeysSupportInformation, _indicesSupportInformation);
        final TableInfo _existingSupportInformation = TableInfo.read(_db, "SupportInformation");
        if (! _infoSupportInformation.equals(_existingSupportInformation)) {
          return new RoomOpenHelper.ValidationResult(false, "SupportInformation(com.telvarix.android.core.database.entity.SupportInformationEntity).\n"
                  + " Expected:\n" + _infoSupportInformation + "\n"
                  + " Found:\n" + _existingSupportInformation);
        }
        // 20 columns, with identifier the only NOT NULL one.
        final HashMap<String, TableInfo.Column> _columnsTransaction = new HashMap<String, TableInfo.Column>(20);
        _columnsTransaction.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("cardBrand", new TableInfo.Column("cardBrand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("cardSuffix", new TableInfo.Column("cardSuffix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("amount", new TableInfo.Column("amount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("numberOfInstallments", new TableInfo.Column("numberOfInstallments", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("financingType", new TableInfo.Column("financingType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected column records no collation; the NOCASE rule on approvalCode exists only in
        // the CREATE statement.
        _columnsTransaction.put("approvalCode", new TableInfo.Column("approvalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("applicationIdentifier", new TableInfo.Column("applicationIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("applicationLabel", new TableInfo.Column("applicationLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("createdAt", new TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("updatedAt", new TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("contiguous", new TableInfo.Column("contiguous", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("paymentMethod", new TableInfo.Column("paymentMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("memo", new TableInfo.Column("memo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("cardNetworkDeviceIdentifier", new TableInfo.Column("cardNetworkDeviceIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("pinVerified", new TableInfo.Column("pinVerified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("signatureReceived", new TableInfo.Column("signatureReceived", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransaction.put("emoneyBrand", new TableInfo.Column("emoneyBrand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransaction = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTransaction = new HashSet<TableInfo.Index>(4);
        _indicesTransaction.add(new TableInfo.Index("transaction_identifier_index", true, Arrays.asList("identifier")));
        _indicesTransaction.add(new TableInfo.Index("transaction_approval_code__index", false, Arrays.asList("approvalCode")));
        _indicesTransaction.add(new TableInfo.Index("transaction_amount__index", false, Arrays.asList("amount")));
        _indicesTransaction.add(new TableInfo.Index("transaction_card_suffix__index", false, Arrays.asList("cardSuffix")));
        final TableInfo _infoTransaction = new TableInfo("Transaction", _columnsTransaction, _foreignKeysTransaction, _indicesTransaction);
        final TableInfo _existingTransaction = TableInfo.read(_db, "Transaction");
        if (! _infoTransaction.equals(_existingTransaction)) {
          return new RoomOpenHelper.ValidationResult(false, "Transaction(com.telvarix.android.core.database.entity.TransactionEntity).\n"
                  + " Expected:\n" + _infoTransaction + "\n"
                  + " Found:\n" + _existingTransaction);
        }
        final HashMap<String, TableInfo.Column> _columnsTransactionRevision = new HashMap<String, TableInfo.Column>(7);
        _columnsTransactionRevision.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRevision.put("action", new TableInfo.Column("action", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRevision.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRevision.put("contiguous", new TableInfo.Column("contiguous", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRevision.put("userIdentifier", new TableInfo.Column("userIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRevision.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTransactionRevision.put("transactionIdentifier", new TableInfo.Column("transactionIdentifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionRevision = new HashSet<TableInfo.ForeignKey>(1);
        // Expects deletion of a transaction to cascade to its revisions.
        _foreignKeysTransactionRevision.add(new TableInfo.ForeignKey("Transaction", "CASCADE", "NO ACTION", Arrays.asList("transactionIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesTransactionRevision = new HashSet<TableInfo.Index>(3);
        _indicesTransactionRevision.add(new TableInfo.Index("transaction_revision_identifier__index", true, Arrays.asList("identifier")));
        _indicesTransactionRevision.add(new TableInfo.Index("transaction_revision_transaction_identifier__index", false, Arrays.asList("transactionIdentifier")));
        // userIdentifier is indexed but carries no foreign key, so only the index appears here.
        _indicesTransactionRevision.add(new TableInfo.Index("transaction_revision_user_identifier__index", false, Arrays.asList("userIdentifier")));
        final TableInfo _infoTransactionRevision = new TableInfo("TransactionRevision", _columnsTransactionRevision, _foreignKeysTransactionRevision, _indicesTransactionRevision);
        final TableInfo _existingTransactionRevision = TableInfo.read(_db, "TransactionRevision");
        if (! _infoTransactionRevision.equals(_existingTransactionRevision)) {
          return new RoomOpenHelper.ValidationResult(false, "TransactionRevision(com.telvarix.android.core.database.entity.TransactionRevisionEntity).\n"
                  + " Expected:\n" + _infoTransactionRevision + "\n"
                  + " Found:\n" + _existingTransactionRevision);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
        _columnsUser.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("fullName", new TableInfo.Column("fullName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("suspended", new TableInfo.Column("suspended", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("shopIdentifier", new TableInfo.Column("shopIdentifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(1);
        // NO ACTION for both delete and update, matching the User CREATE statement.
        _foreignKeysUser.add(new TableInfo.ForeignKey("Shop", "NO ACTION", "NO ACTION", Arrays.asList("shopIdentifier"), Arrays.asList("identifier")));
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(2);
        _indicesUser.add(new TableInfo.Index("user_shop_identifier__index", false, Arrays.asList("shopIdentifier")));
        // Expected unique on email, the same index that makes case-insensitive duplicates
        // conflict.
        _indicesUser.add(new TableInfo.Index("user_email__index", true, Arrays.asList("email")));
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "User(com.telvarix.android.core.database.entity.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Views are compared by name and full CREATE VIEW text, so this string must stay
        // character-for-character identical to the statement in createAllTables, including spacing
        // and quote style.
        final ViewInfo _infoDailyTransactionRevisionView = new ViewInfo("daily_transaction_revision__view", "CREATE VIEW `daily_transaction_revision__view` AS SELECT date(R.date, 'localtime') AS `year_month_day`,SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' FROM 'TransactionRevision' R JOIN 'Transaction' T ON R.transactionIdentifier = T.identifier GROUP BY `year_month_day` ORDER BY `year_month_day` DESC");
        final ViewInfo _existingDailyTransactionRevisionView = ViewInfo.read(_db, "daily_transaction_revision__view");
        if (! _infoDailyTransactionRevisionView.equals(_existingDailyTransactionRevisionView)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_transaction_revision__view(com.telvarix.android.core.database.view.DailyTransactionRevisionView).\n"
                  + " Expected:\n" + _infoDailyTransactionRevisionView + "\n"
                  + " Found:\n" + _existingDailyTransactionRevisionView);
        }
        final ViewInfo _infoExpandedTransactionRevisionsView = new ViewInfo("expanded_transaction_revisions__view", "CREATE VIEW `expanded_transaction_revisions__view` AS SELECT R.date, R.identifier, R.transactionIdentifier, R.action, T.amount, T.cardBrand, T.cardSuffix, T.applicationIdentifier, T.applicationLabel, T.approvalCode, T.memo, T.paymentMethod, T.financingType, T.emoneyBrand, T.numberOfInstallments, U.fullName, U.email FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier LEFT JOIN `User` U ON R.userIdentifier = U.identifier WHERE R.action IN ('charge', 'refund') GROUP BY R.identifier ORDER BY R.date DESC");
        final ViewInfo _existingExpandedTransactionRevisionsView = ViewInfo.read(_db, "expanded_transaction_revisions__view");
        if (! _infoExpandedTransactionRevisionsView.equals(_existingExpandedTransactionRevisionsView)) {
          return new RoomOpenHelper.ValidationResult(false, "expanded_transaction_revisions__view(com.telvarix.android.core.database.view.ExpandedTransactionRevisionsView).\n"
                  + " Expected:\n" + _infoExpandedTransactionRevisionsView + "\n"
                  + " Found:\n" + _existingExpandedTransactionRevisionsView);
        }
        // The all-time view text must match createAllTables exactly, just as for the daily view.
        final ViewInfo _infoSalesAllTimeView = new ViewInfo("sales_all_time__view", "CREATE VIEW `sales_all_time__view` AS SELECT SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier ORDER BY R.date DESC");
        final ViewInfo _existingSalesAllTimeView = ViewInfo.read(_db, "sales_all_time__view");
        if (! _infoSalesAllTimeView.equals(_existingSalesAllTimeView)) {
          return new RoomOpenHelper.ValidationResult(false, "sales_all_time__view(com.telvarix.android.core.database.view.SalesAllTimeView).\n"
                  + " Expected:\n" + _infoSalesAllTimeView + "\n"
                  + " Found:\n" + _existingSalesAllTimeView);
        }
        // Any edit to the month filter must be made both here and in createAllTables.
        final ViewInfo _infoSalesThisMonthView = new ViewInfo("sales_this_month__view", "CREATE VIEW `sales_this_month__view` AS SELECT SUM(CASE `action` WHEN 'charge' THEN T.amount WHEN 'refund' THEN -T.amount ELSE 0 END) AS 'total' FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier WHERE strftime('%Y-%m', R.date, 'localtime') = strftime('%Y-%m',datetime('now', 'localtime')) ORDER BY R.date DESC");
        final ViewInfo _existingSalesThisMonthView = ViewInfo.read(_db, "sales_this_month__view");
        if (! _infoSalesThisMonthView.equals(_existingSalesThisMonthView)) {
          return new RoomOpenHelper.ValidationResult(false, "sales_this_month__view(com.telvarix.android.core.database.view.SalesThisMonthView).\n"
                  + " Expected:\n" + _infoSalesThisMonthView + "\n"
                  + " Found:\n" + _existingSalesThisMonthView);
        }
        // Last view checked; its text must match the CREATE VIEW in createAllTables.
        final ViewInfo _infoTransactionRevisionView = new ViewInfo("transaction_revision__view", "CREATE VIEW `transaction_revision__view` AS SELECT R.date, R.transactionIdentifier, R.action, T.amount,T.paymentMethod,T.financingType, T.numberOfInstallments FROM `TransactionRevision` R JOIN `Transaction` T ON R.transactionIdentifier = T.identifier WHERE R.action IN ('charge', 'refund') ORDER BY R.date DESC");
        final ViewInfo _existingTransactionRevisionView = ViewInfo.read(_db, "transaction_revision__view");
        if (! _infoTransactionRevisionView.equals(_existingTransactionRevisionView)) {
          return new RoomOpenHelper.ValidationResult(false, "transaction_revision__view(com.telvarix.android.core.database.view.TransactionRevisionView).\n"
                  + " Expected:\n" + _infoTransactionRevisionView + "\n"
                  + " Found:\n" + _existingTransactionRevisionView);
        }
        // Reached only when all 17 tables and five views match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing to restore after migrations, since no full-text triggers were dropped for tables
      // of this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "fc0bdba6474fd3ee96739c82852cd38b", "326453bad9f393563a5a69fb63c7d932");
    // configuration.name selects the database file; the callback is the RoomOpenHelper built
    // above, so every create, upgrade and open goes through the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory given to the builder creates the actual helper; it is returned to Room without
    // any further setup.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Double-checked lazy creation: after the first call the unlocked read returns the cached DAO,
  // and the null check is repeated inside synchronized(this) so two threads racing on the first
  // call still build only one EmoneyAcceptedBrandDao, returned as ContactDao.
  @Override
  public ContactDao emoneyAcceptedBrandsDao() {
    if (emoneyAcceptedBrandsDao != null) {
      return emoneyAcceptedBrandsDao;
    } else {
      // Every getter locks this same database object, so first calls to different getters also
      // wait for each other briefly.
      synchronized(this) {
        if(emoneyAcceptedBrandsDao == null) {
          emoneyAcceptedBrandsDao = new EmoneyAcceptedBrandDao(this);
        }
        // Returned inside the lock, so the caller gets either the object just built or the one
        // another thread stored first.
        return emoneyAcceptedBrandsDao;
      }
    }
  }

  // Same lazy pattern; the EmoneyPaymentsDaoImpl built with this database on the first call is
  // returned on every later one.
  @Override
  public EmoneyPaymentsDao emoneyPaymentsDao() {
    if (emoneyPaymentsDao != null) {
      return emoneyPaymentsDao;
    } else {
      synchronized(this) {
        if(emoneyPaymentsDao == null) {
          emoneyPaymentsDao = new EmoneyPaymentsDaoImpl(this);
        }
        return emoneyPaymentsDao;
      }
    }
  }

  // Returns a LinkDaoImpl typed as LogDao, built once under the instance lock; the volatile field
  // lets later calls skip the lock.
  @Override
  public LogDao linkDao() {
    if (linkDao != null) {
      return linkDao;
    } else {
      synchronized(this) {
        if(linkDao == null) {
          linkDao = new LinkDaoImpl(this);
        }
        return linkDao;
      }
    }
  }

  // Returns the single ReceiptDaoImpl for this database, creating it on first use with the same
  // double-checked locking.
  @Override
  public ReceiptDao receiptDao() {
    if (receiptDao != null) {
      return receiptDao;
    } else {
      synchronized(this) {
        if(receiptDao == null) {
          receiptDao = new ReceiptDaoImpl(this);
        }
        return receiptDao;
      }
    }
  }

  // Returns a SalesThisMonthRoomDao typed as SummaryFetcher, built once with this database and
  // cached in its volatile field.
  @Override
  public com.telvarix.android.core.database.dao.report.SummaryFetcher salesThisMonthViewDao() {
    if (salesThisMonthViewDao != null) {
      return salesThisMonthViewDao;
    } else {
      synchronized(this) {
        if(salesThisMonthViewDao == null) {
          salesThisMonthViewDao = new SalesThisMonthRoomDao(this);
        }
        return salesThisMonthViewDao;
      }
    }
  }

  // Returns a SettingsDaoImpl typed as TokenDao; the first caller builds it under the lock and all
  // later callers share it.
  @Override
  public TokenDao settingsDao() {
    if (settingsDao != null) {
      return settingsDao;
    } else {
      synchronized(this) {
        if(settingsDao == null) {
          settingsDao = new SettingsDaoImpl(this);
        }
        return settingsDao;
      }
    }
  }

  // Returns the single ShopDaoImpl for this database, built on the first call under the instance
  // lock.
  @Override
  public ShopDao shopDao() {
    if (shopDao != null) {
      return shopDao;
    } else {
      synchronized(this) {
        if(shopDao == null) {
          shopDao = new ShopDaoImpl(this);
        }
        return shopDao;
      }
    }
  }

  // Returns a SupportInformationRoomDao typed as SessionDao, created lazily once per database
  // object.
  @Override
  public SessionDao supportInformationDao() {
    if (supportInformationDao != null) {
      return supportInformationDao;
    } else {
      synchronized(this) {
        if(supportInformationDao == null) {
          supportInformationDao = new SupportInformationRoomDao(this);
        }
        return supportInformationDao;
      }
    }
  }

  // Returns the single RoomTransactionDao for this database, created on first call under the
  // instance lock.
  @Override
  public TransactionDao transactionDao() {
    if (transactionDao != null) {
      return transactionDao;
    } else {
      synchronized(this) {
        if(transactionDao == null) {
          transactionDao = new RoomTransactionDao(this);
        }
        return transactionDao;
      }
    }
  }

  // Returns a TransactionRoomDao typed as TransactionSearchDao, built once and then read without
  // locking.
  @Override
  public com.telvarix.android.core.database.dao.report.TransactionSearchDao transactionExpandedRevisionViewDao() {
    if (transactionExpandedRevisionViewDao != null) {
      return transactionExpandedRevisionViewDao;
    } else {
      synchronized(this) {
        if(transactionExpandedRevisionViewDao == null) {
          transactionExpandedRevisionViewDao = new TransactionRoomDao(this);
        }
        return transactionExpandedRevisionViewDao;
      }
    }
  }

  // Returns a TransactionRevisionDaoImpl typed as MessageDao, created on first use with the
  // double-checked pattern.
  @Override
  public MessageDao transactionRevisionDao() {
    if (transactionRevisionDao != null) {
      return transactionRevisionDao;
    } else {
      synchronized(this) {
        if(transactionRevisionDao == null) {
          transactionRevisionDao = new TransactionRevisionDaoImpl(this);
        }
        return transactionRevisionDao;
      }
    }
  }

  // Returns the single UserDaoImpl for this database; the repeated null check inside the lock
  // prevents a second instance when threads race.
  @Override
  public UserDao userDao() {
    if (userDao != null) {
      return userDao;
    } else {
      synchronized(this) {
        if(userDao == null) {
          userDao = new UserDaoImpl(this);
        }
        return userDao;
      }
    }
  }

  // Returns an AccountHolderDaoImpl typed as NoticeDao, built once with this database and cached
  // afterwards.
  @Override
  public com.telvarix.android.core.database.dao.NoticeDao accountHolderDao() {
    if (accountHolderDao != null) {
      return accountHolderDao;
    } else {
      synchronized(this) {
        if(accountHolderDao == null) {
          accountHolderDao = new AccountHolderDaoImpl(this);
        }
        return accountHolderDao;
      }
    }
  }

  // Returns a BalanceStatementDaoImpl typed as BadgeDao, created lazily under the instance lock.
  @Override
  public BadgeDao balanceStatementDao() {
    if (balanceStatementDao != null) {
      return balanceStatementDao;
    } else {
      synchronized(this) {
        if(balanceStatementDao == null) {
          balanceStatementDao = new BalanceStatementDaoImpl(this);
        }
        return balanceStatementDao;
      }
    }
  }

  // Returns a BankAccountDaoImpl typed as CouponDao, created on the first call and shared by all
  // later callers.
  @Override
  public CouponDao bankAccountDao() {
    if (bankAccountDao != null) {
      return bankAccountDao;
    } else {
      synchronized(this) {
        if(bankAccountDao == null) {
          bankAccountDao = new BankAccountDaoImpl(this);
        }
        return bankAccountDao;
      }
    }
  }

  // Returns a CompanyDaoImpl typed as FavoriteDao, built once under the instance lock.
  @Override
  public FavoriteDao companyDao() {
    if (companyDao != null) {
      return companyDao;
    } else {
      synchronized(this) {
        if(companyDao == null) {
          companyDao = new CompanyDaoImpl(this);
        }
        return companyDao;
      }
    }
  }

  // Returns a CorporateDisplayableDao typed as HistoryDao, built lazily once per database object.
  @Override
  public HistoryDao corporateDisplayableDao() {
    if (corporateDisplayableDao != null) {
      return corporateDisplayableDao;
    } else {
      synchronized(this) {
        if(corporateDisplayableDao == null) {
          corporateDisplayableDao = new CorporateDisplayableDao(this);
        }
        return corporateDisplayableDao;
      }
    }
  }

  // Returns a DepositDao typed as PaymentDao, created on first use and cached in the volatile
  // field.
  @Override
  public PaymentDao depositDao() {
    if (depositDao != null) {
      return depositDao;
    } else {
      synchronized(this) {
        if(depositDao == null) {
          depositDao = new DepositDao(this);
        }
        return depositDao;
      }
    }
  }

  // Returns an AutomaticDepositsDao typed as TransferDao, the last of the lazily built DAOs,
  // created once under the same lock as the others.
  @Override
  public TransferDao depositSettingsDao() {
    if (depositSettingsDao != null) {
      return depositSettingsDao;
    } else {
      synchronized(this) {
        if(depositSettingsDao == null) {
          depositSettingsDao = new AutomaticDepositsDao(this);
        }
        return depositSettingsDao;
      }
    }
  }
}
