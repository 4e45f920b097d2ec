/*
 * Persists and reads transaction records in a Room-managed SQLite table, giving coroutine callers
 * suspend methods and a Flow. Two adapters built once in the constructor map every entity field to
 * a positional SQL parameter: one for inserts and one for updates keyed on the identifier. Writes
 * run inside explicit database transactions. Reads find each column's index by name, then rebuild
 * entities field by field. The single converter instance is shared by writes and reads, so
 * DateTime values go out and come back through the same text format. Nullable booleans are stored
 * as 1, 0 or NULL.
 */
package com.telvarix.android.core.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.Flow;

import org.joda.time.DateTime;

import com.telvarix.android.core.database.DateTimeConverter;
import com.telvarix.android.core.database.entity.TransactionEntity;

/**
 * Implements TransactionDao on top of one RoomDatabase. All queries, adapters and the converter
 * are bound to that database, so an instance must not outlive it.
 */
public final class RoomTransactionDao implements TransactionDao {
    /**
     * Every read and write goes through this database. It supplies transactions, query execution
     * and the table-change tracking that drives the Flow from load.
     */
    private final RoomDatabase database;

    /**
     * Insert statement holder built against the same database. insertTransaction uses it. Its bind
     * callback fills placeholders 1 to 20 in the exact order of the column list in its query.
     */
    private final EntityInsertionAdapter<TransactionEntity> insertionAdapter;

    /**
     * Update statement holder used by updateTransaction. Its bind callback fills the 20 SET values
     * and then the identifier a second time for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<TransactionEntity> deletionOrUpdateAdapter;

    /**
     * Shared by both bind callbacks and all three readers. Because one instance formats and
     * parses, a DateTime written here comes back through the matching parse.
     */
    private final DateTimeConverter converter = new DateTimeConverter();

    /**
     * Only builds the two adapters. No SQL runs here, so a DAO can be constructed before any query
     * is issued.
     */
    public RoomTransactionDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<TransactionEntity>(database) {
            @Override
            public String createQuery() {
                // The table name is backquoted because TRANSACTION is an SQL keyword. With OR
                // IGNORE, a row that breaks a constraint is skipped without an exception, so a
                // duplicate insert does not surface as an error. Column order here fixes the
                // placeholder numbers used in bind.
                return "INSERT OR IGNORE INTO `Transaction` (`identifier`,`latitude`,`longitude`,`cardBrand`,`cardSuffix`,`amount`,`numberOfInstallments`,`financingType`,`approvalCode`,`applicationIdentifier`,`applicationLabel`,`createdAt`,`updatedAt`,`contiguous`,`paymentMethod`,`memo`,`cardNetworkDeviceIdentifier`,`pinVerified`,`signatureReceived`,`emoneyBrand`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholder numbers are 1-based and must match the column list above. Adding a
            // column means updating the list, the number of question marks and every later index
            // together.
            @Override
            public void bind(SupportSQLiteStatement statement, TransactionEntity entity) {
                // Each nullable reference is checked first because the typed bind calls take
                // primitives or non-null strings. Skipping the check would try to unbox or bind a
                // null.
                if (entity.getIdentifier() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getIdentifier());
                }
                // Latitude and longitude are boxed Doubles, so a missing location is stored as SQL
                // NULL rather than 0.0.
                if (entity.getLatitude() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, entity.getLatitude());
                }
                if (entity.getLongitude() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entity.getLongitude());
                }
                if (entity.getCardBrand() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCardBrand());
                }
                if (entity.getCardSuffix() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCardSuffix());
                }
                // Amount is also bound as a double, so it is stored in SQLite as a floating-point
                // REAL value.
                if (entity.getAmount() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, entity.getAmount());
                }
                // The installment count is widened to long for bindLong. An Integer of 3 is stored
                // as the integer 3.
                if (entity.getNumberOfInstallments() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getNumberOfInstallments());
                }
                if (entity.getFinancingType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getFinancingType());
                }
                if (entity.getApprovalCode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getApprovalCode());
                }
                if (entity.getApplicationIdentifier() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getApplicationIdentifier());
                }
                if (entity.getApplicationLabel() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getApplicationLabel());
                }
                // createdAt is stored as the converter's text form. If the converter yields null,
                // for example for a missing date, the column gets NULL.
                final String _tmpFormatted = converter.formatDateTime(entity.getCreatedAt());
                if (_tmpFormatted == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmpFormatted);
                }
                final String _tmpFormatted_1 = converter.formatDateTime(entity.getUpdatedAt());
                if (_tmpFormatted_1 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmpFormatted_1);
                }
                // Nullable booleans take three states: true binds 1, false binds 0 and null binds
                // NULL. This matches the reader's non-zero test and the contiguous = 1 filter in
                // getLatestContiguous.
                final Integer _tmp;
                if (entity.getContiguous() == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.getContiguous() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, _tmp);
                }
                if (entity.getPaymentMethod() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getPaymentMethod());
                }
                if (entity.getMemo() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getMemo());
                }
                if (entity.getCardNetworkDeviceIdentifier() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getCardNetworkDeviceIdentifier());
                }
                // pinVerified follows the same 1/0/NULL encoding as contiguous.
                final Integer _tmp_1;
                if (entity.getPinVerified() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = entity.getPinVerified() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, _tmp_1);
                }
                // signatureReceived also uses the 1/0/NULL encoding.
                final Integer _tmp_2;
                if (entity.getSignatureReceived() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = entity.getSignatureReceived() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, _tmp_2);
                }
                // Placeholder 20 is the last column. The insert query has exactly 20 question
                // marks, so no further index may be bound.
                if (entity.getEmoneyBrand() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getEmoneyBrand());
                }
            }
        };
        // Update adapter. Room's handle method binds an entity through this callback and executes
        // the UPDATE once per call.
        this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<TransactionEntity>(database) {
            @Override
            public String createQuery() {
                // The WHERE clause locates the row by the entity's own identifier, and SET writes
                // the same identifier back, so the key does not change. OR REPLACE means a
                // constraint conflict during the update removes the conflicting row instead of
                // failing.
                return "UPDATE OR REPLACE `Transaction` SET `identifier` = ?,`latitude` = ?,`longitude` = ?,`cardBrand` = ?,`cardSuffix` = ?,`amount` = ?,`numberOfInstallments` = ?,`financingType` = ?,`approvalCode` = ?,`applicationIdentifier` = ?,`applicationLabel` = ?,`createdAt` = ?,`updatedAt` = ?,`contiguous` = ?,`paymentMethod` = ?,`memo` = ?,`cardNetworkDeviceIdentifier` = ?,`pinVerified` = ?,`signatureReceived` = ?,`emoneyBrand` = ? WHERE `identifier` = ?";
            }

            // Indices 1 to 20 repeat the insert callback's encoding exactly. Index 21 is the WHERE
            // value, so the two callbacks must be kept in step when columns change.
            @Override
            public void bind(SupportSQLiteStatement statement, TransactionEntity entity) {
                // A null identifier binds NULL here and again at 21. In SQL, identifier = NULL
                // matches no row, so such an update changes nothing.
                if (entity.getIdentifier() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getIdentifier());
                }
                if (entity.getLatitude() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindDouble(2, entity.getLatitude());
                }
                if (entity.getLongitude() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entity.getLongitude());
                }
                if (entity.getCardBrand() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getCardBrand());
                }
                if (entity.getCardSuffix() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCardSuffix());
                }
                if (entity.getAmount() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindDouble(6, entity.getAmount());
                }
                if (entity.getNumberOfInstallments() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, entity.getNumberOfInstallments());
                }
                if (entity.getFinancingType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getFinancingType());
                }
                if (entity.getApprovalCode() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getApprovalCode());
                }
                if (entity.getApplicationIdentifier() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getApplicationIdentifier());
                }
                if (entity.getApplicationLabel() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getApplicationLabel());
                }
                // Dates go through the same converter as on insert, so an updated row keeps a
                // format the readers can parse.
                final String _tmpFormatted = converter.formatDateTime(entity.getCreatedAt());
                if (_tmpFormatted == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, _tmpFormatted);
                }
                final String _tmpFormatted_1 = converter.formatDateTime(entity.getUpdatedAt());
                if (_tmpFormatted_1 == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, _tmpFormatted_1);
                }
                // Booleans are encoded as on insert, with 1, 0 or NULL.
                final Integer _tmp;
                if (entity.getContiguous() == null) {
                    _tmp = null;
                } else {
                    _tmp = entity.getContiguous() ? 1 : 0;
                }
                if (_tmp == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, _tmp);
                }
                if (entity.getPaymentMethod() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.getPaymentMethod());
                }
                if (entity.getMemo() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getMemo());
                }
                if (entity.getCardNetworkDeviceIdentifier() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, entity.getCardNetworkDeviceIdentifier());
                }
                final Integer _tmp_1;
                if (entity.getPinVerified() == null) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = entity.getPinVerified() ? 1 : 0;
                }
                if (_tmp_1 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, _tmp_1);
                }
                final Integer _tmp_2;
                if (entity.getSignatureReceived() == null) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = entity.getSignatureReceived() ? 1 : 0;
                }
                if (_tmp_2 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, _tmp_2);
                }
                if (entity.getEmoneyBrand() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getEmoneyBrand());
                }
                // The identifier is bound a second time as parameter 21 for the WHERE clause. For
                // identifier "A", both placeholder 1 and placeholder 21 receive "A".
                if (entity.getIdentifier() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getIdentifier());
                }
            }
        };
    }

    /**
     * Suspend insert. The returned Object is the coroutine result or a suspension marker, and the
     * Long eventually delivered is the row id the insert statement reports.
     */
    @Override
    public Object insertTransaction(final TransactionEntity transaction,
            Continuation<? super Long> $completion) {
        // The true flag asks Room to run this as transactional work. The Callable does the actual
        // database calls off the caller's coroutine.
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // Begins an explicit transaction so the insert commits only when
                // setTransactionSuccessful is reached.
                database.beginTransaction();
                try {
                    // Binds the entity through the insert callback, runs INSERT OR IGNORE and
                    // captures the reported row id.
                    final Long _result = insertionAdapter.insertAndReturnId(transaction);
                    // Must come after the insert and before endTransaction. Without it, the
                    // finally block would roll the insert back.
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    // Runs on success and on exceptions. If the insert threw, the transaction was
                    // never marked successful and is rolled back.
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Suspend update with no result. The affected-row count from the adapter is dropped, so an
     * entity with no matching row completes normally.
     */
    @Override
    public Object updateTransaction(final TransactionEntity transaction,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Runs the UPDATE for this one entity. A missing row gives zero changes and no
                    // exception.
                    deletionOrUpdateAdapter.handle(transaction);
                    database.setTransactionSuccessful();
                    // Unit.INSTANCE is the Kotlin value a Unit-returning suspend function
                    // completes with.
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Runs TransactionDao's default upsertTransactions body against this DAO inside one Room
     * transaction. Whatever database calls that body makes, they commit or roll back together.
     */
    @Override
    public Object upsertTransactions(final List<TransactionEntity> transactions,
            Continuation<? super Unit> $completion) {
        // withTransaction is the suspending transaction wrapper. The lambda receives its own
        // continuation and must pass it on so the inner call suspends within the transaction.
        return RoomDatabaseKt.withTransaction(database, new Function1<Continuation<? super Unit>, Object>() {
            @Override
            public Object invoke(Continuation<? super Unit> p1) {
                // DefaultImpls holds the interface's default method body. Passing this DAO as the
                // receiver lets that body call back into the methods above.
                return TransactionDao.DefaultImpls.upsertTransactions(RoomTransactionDao.this, transactions, p1);
            }
        }, $completion);
    }

    /**
     * Suspend single-row lookup. It delivers the entity for the given identifier, or null when no
     * row matches.
     */
    @Override
    public Object getTransactionByIdentifier(final String id,
            Continuation<? super TransactionEntity> $completion) {
        // Selecting all columns means column positions depend on the table. That is why the reader
        // looks up every index by name.
        final String _sql = "SELECT * FROM `Transaction` WHERE identifier = ?";
        // Takes a pooled query object sized for one argument. The release in the finally block
        // returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The argument is bound before the Callable runs, on the caller's thread. A null id binds
        // NULL, and since identifier = NULL is never true in SQL, the result is then always null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // The false flag marks this as non-transactional read work.
        return CoroutinesRoom.execute(database, false, new Callable<TransactionEntity>() {
            @Override
            public TransactionEntity call() throws Exception {
                // The false argument skips the copy into an in-memory cursor, and null means no
                // cancellation signal is passed.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Throws if a column is absent. A schema that drifts from the entity therefore
                    // fails here before any row is read.
                    final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCardBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "cardBrand");
                    final int _cursorIndexOfCardSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSuffix");
                    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
                    final int _cursorIndexOfNumberOfInstallments = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfInstallments");
                    final int _cursorIndexOfFinancingType = CursorUtil.getColumnIndexOrThrow(_cursor, "financingType");
                    final int _cursorIndexOfApprovalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalCode");
                    final int _cursorIndexOfApplicationIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationIdentifier");
                    final int _cursorIndexOfApplicationLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationLabel");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final int _cursorIndexOfContiguous = CursorUtil.getColumnIndexOrThrow(_cursor, "contiguous");
                    final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
                    final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
                    final int _cursorIndexOfCardNetworkDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNetworkDeviceIdentifier");
                    final int _cursorIndexOfPinVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "pinVerified");
                    final int _cursorIndexOfSignatureReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureReceived");
                    final int _cursorIndexOfEmoneyBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "emoneyBrand");
                    final TransactionEntity _result;
                    // Only the first row is used. Because identifier is the update key, at most
                    // one row is expected, and moveToFirst returns false on an empty result.
                    if (_cursor.moveToFirst()) {
                        final String _tmpIdentifier;
                        // Text columns are read directly, because getString yields null for an SQL
                        // NULL.
                        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                        final Double _tmpLatitude;
                        // Numeric columns are checked with isNull first because getDouble on NULL
                        // returns 0.0. Without the check, a missing latitude would come back as a
                        // real coordinate of 0.
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final String _tmpCardBrand;
                        _tmpCardBrand = _cursor.getString(_cursorIndexOfCardBrand);
                        final String _tmpCardSuffix;
                        _tmpCardSuffix = _cursor.getString(_cursorIndexOfCardSuffix);
                        final Double _tmpAmount;
                        if (_cursor.isNull(_cursorIndexOfAmount)) {
                            _tmpAmount = null;
                        } else {
                            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                        }
                        final Integer _tmpNumberOfInstallments;
                        if (_cursor.isNull(_cursorIndexOfNumberOfInstallments)) {
                            _tmpNumberOfInstallments = null;
                        } else {
                            // Read back as int, matching the entity's Integer field. NULL stays
                            // null instead of becoming 0.
                            _tmpNumberOfInstallments = _cursor.getInt(_cursorIndexOfNumberOfInstallments);
                        }
                        final String _tmpFinancingType;
                        _tmpFinancingType = _cursor.getString(_cursorIndexOfFinancingType);
                        final String _tmpApprovalCode;
                        _tmpApprovalCode = _cursor.getString(_cursorIndexOfApprovalCode);
                        final String _tmpApplicationIdentifier;
                        _tmpApplicationIdentifier = _cursor.getString(_cursorIndexOfApplicationIdentifier);
                        final String _tmpApplicationLabel;
                        _tmpApplicationLabel = _cursor.getString(_cursorIndexOfApplicationLabel);
                        final DateTime _tmpCreatedAt;
                        final String _tmp;
                        // The raw date text, possibly null, is handed to the same converter that
                        // formatted it on write.
                        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = converter.parseDateTime(_tmp);
                        final DateTime _tmpUpdatedAt;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
                        _tmpUpdatedAt = converter.parseDateTime(_tmp_1);
                        final Boolean _tmpContiguous;
                        final Integer _tmp_2;
                        // Decoded in two steps, first the nullable int and then a Boolean. NULL
                        // stays null, so "unknown" stays distinct from false.
                        if (_cursor.isNull(_cursorIndexOfContiguous)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfContiguous);
                        }
                        if (_tmp_2 == null) {
                            _tmpContiguous = null;
                        } else {
                            // Any non-zero value reads as true. For example, 1 gives true and 0
                            // gives false, which matches the 1/0 written by the bind callbacks.
                            _tmpContiguous = _tmp_2 != 0;
                        }
                        final String _tmpPaymentMethod;
                        _tmpPaymentMethod = _cursor.getString(_cursorIndexOfPaymentMethod);
                        final String _tmpMemo;
                        _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                        final String _tmpCardNetworkDeviceIdentifier;
                        _tmpCardNetworkDeviceIdentifier = _cursor.getString(_cursorIndexOfCardNetworkDeviceIdentifier);
                        final Boolean _tmpPinVerified;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfPinVerified)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfPinVerified);
                        }
                        if (_tmp_3 == null) {
                            _tmpPinVerified = null;
                        } else {
                            _tmpPinVerified = _tmp_3 != 0;
                        }
                        final Boolean _tmpSignatureReceived;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSignatureReceived)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfSignatureReceived);
                        }
                        if (_tmp_4 == null) {
                            _tmpSignatureReceived = null;
                        } else {
                            _tmpSignatureReceived = _tmp_4 != 0;
                        }
                        final String _tmpEmoneyBrand;
                        _tmpEmoneyBrand = _cursor.getString(_cursorIndexOfEmoneyBrand);
                        // Constructor arguments follow the entity's parameter order, which here
                        // matches the table's column order. Reordering either side silently swaps
                        // fields of the same type.
                        _result = new TransactionEntity(_tmpIdentifier,_tmpLatitude,_tmpLongitude,_tmpCardBrand,_tmpCardSuffix,_tmpAmount,_tmpNumberOfInstallments,_tmpFinancingType,_tmpApprovalCode,_tmpApplicationIdentifier,_tmpApplicationLabel,_tmpCreatedAt,_tmpUpdatedAt,_tmpContiguous,_tmpPaymentMethod,_tmpMemo,_tmpCardNetworkDeviceIdentifier,_tmpPinVerified,_tmpSignatureReceived,_tmpEmoneyBrand);
                    } else {
                        // An empty result gives null rather than an exception, and callers must
                        // handle it.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed first, then the query object is returned to the pool.
                    // After release it must not be rebound, so each call acquires its own.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Delivers a list, but LIMIT 1 caps it at one element: the contiguous row with the greatest
     * updatedAt, or an empty list when none exists.
     */
    @Override
    public Object getLatestContiguous(Continuation<? super List<TransactionEntity>> $completion) {
        // contiguous = 1 matches only rows written with true. NULL and 0 rows are excluded.
        // updatedAt holds the converter's text, so DESC orders by that text.
        final String _sql = "SELECT * FROM `Transaction` WHERE contiguous = 1 ORDER BY updatedAt DESC LIMIT 1";
        // Zero arguments, because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(database, false, new Callable<List<TransactionEntity>>() {
            @Override
            public List<TransactionEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCardBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "cardBrand");
                    final int _cursorIndexOfCardSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSuffix");
                    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
                    final int _cursorIndexOfNumberOfInstallments = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfInstallments");
                    final int _cursorIndexOfFinancingType = CursorUtil.getColumnIndexOrThrow(_cursor, "financingType");
                    final int _cursorIndexOfApprovalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalCode");
                    final int _cursorIndexOfApplicationIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationIdentifier");
                    final int _cursorIndexOfApplicationLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationLabel");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final int _cursorIndexOfContiguous = CursorUtil.getColumnIndexOrThrow(_cursor, "contiguous");
                    final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
                    final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
                    final int _cursorIndexOfCardNetworkDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNetworkDeviceIdentifier");
                    final int _cursorIndexOfPinVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "pinVerified");
                    final int _cursorIndexOfSignatureReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureReceived");
                    final int _cursorIndexOfEmoneyBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "emoneyBrand");
                    // getCount sizes the list up front. With LIMIT 1 this is 0 or 1.
                    final List<TransactionEntity> _result = new ArrayList<TransactionEntity>(_cursor.getCount());
                    // moveToNext starts before the first row, so the loop body runs once per row
                    // and never runs on an empty result.
                    while (_cursor.moveToNext()) {
                        final TransactionEntity _item;
                        final String _tmpIdentifier;
                        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final String _tmpCardBrand;
                        _tmpCardBrand = _cursor.getString(_cursorIndexOfCardBrand);
                        final String _tmpCardSuffix;
                        _tmpCardSuffix = _cursor.getString(_cursorIndexOfCardSuffix);
                        final Double _tmpAmount;
                        if (_cursor.isNull(_cursorIndexOfAmount)) {
                            _tmpAmount = null;
                        } else {
                            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                        }
                        final Integer _tmpNumberOfInstallments;
                        if (_cursor.isNull(_cursorIndexOfNumberOfInstallments)) {
                            _tmpNumberOfInstallments = null;
                        } else {
                            _tmpNumberOfInstallments = _cursor.getInt(_cursorIndexOfNumberOfInstallments);
                        }
                        final String _tmpFinancingType;
                        _tmpFinancingType = _cursor.getString(_cursorIndexOfFinancingType);
                        final String _tmpApprovalCode;
                        _tmpApprovalCode = _cursor.getString(_cursorIndexOfApprovalCode);
                        final String _tmpApplicationIdentifier;
                        _tmpApplicationIdentifier = _cursor.getString(_cursorIndexOfApplicationIdentifier);
                        final String _tmpApplicationLabel;
                        _tmpApplicationLabel = _cursor.getString(_cursorIndexOfApplicationLabel);
                        final DateTime _tmpCreatedAt;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = converter.parseDateTime(_tmp);
                        final DateTime _tmpUpdatedAt;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
                        _tmpUpdatedAt = converter.parseDateTime(_tmp_1);
                        final Boolean _tmpContiguous;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfContiguous)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfContiguous);
                        }
                        if (_tmp_2 == null) {
                            _tmpContiguous = null;
                        } else {
                            _tmpContiguous = _tmp_2 != 0;
                        }
                        final String _tmpPaymentMethod;
                        _tmpPaymentMethod = _cursor.getString(_cursorIndexOfPaymentMethod);
                        final String _tmpMemo;
                        _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                        final String _tmpCardNetworkDeviceIdentifier;
                        _tmpCardNetworkDeviceIdentifier = _cursor.getString(_cursorIndexOfCardNetworkDeviceIdentifier);
                        final Boolean _tmpPinVerified;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfPinVerified)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfPinVerified);
                        }
                        if (_tmp_3 == null) {
                            _tmpPinVerified = null;
                        } else {
                            _tmpPinVerified = _tmp_3 != 0;
                        }
                        final Boolean _tmpSignatureReceived;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSignatureReceived)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfSignatureReceived);
                        }
                        if (_tmp_4 == null) {
                            _tmpSignatureReceived = null;
                        } else {
                            _tmpSignatureReceived = _tmp_4 != 0;
                        }
                        final String _tmpEmoneyBrand;
                        _tmpEmoneyBrand = _cursor.getString(_cursorIndexOfEmoneyBrand);
                        // Each row is decoded with the same per-column rules as the single-row
                        // lookup: NULL checks for numbers and a non-zero test for booleans.
                        _item = new TransactionEntity(_tmpIdentifier,_tmpLatitude,_tmpLongitude,_tmpCardBrand,_tmpCardSuffix,_tmpAmount,_tmpNumberOfInstallments,_tmpFinancingType,_tmpApprovalCode,_tmpApplicationIdentifier,_tmpApplicationLabel,_tmpCreatedAt,_tmpUpdatedAt,_tmpContiguous,_tmpPaymentMethod,_tmpMemo,_tmpCardNetworkDeviceIdentifier,_tmpPinVerified,_tmpSignatureReceived,_tmpEmoneyBrand);
                        // Rows are appended in query order, so index 0 is the most recently
                        // updated contiguous row.
                        _result.add(_item);
                    }
                    // The list is new for each call and empty rather than null when nothing
                    // matches.
                    return _result;
                } finally {
                    // Same cleanup order as the single lookup: close the cursor, then release the
                    // query.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Not a suspend method. It returns a cold Flow that queries when collected and emits the
     * current row for the identifier, or null, again after each change to the table.
     */
    @Override
    public Flow<TransactionEntity> load(String identifier) {
        final String _sql = "SELECT * FROM `Transaction` WHERE identifier = ?";
        // Bound once here and reused by every re-query of the Flow.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (identifier == null) {
            _statement.bindNull(_argIndex);
        } else {
            // A null identifier binds NULL, and that comparison matches nothing, so every emission
            // is null.
            _statement.bindString(_argIndex, identifier);
        }
        // The table-name array tells Room which table's invalidations trigger a re-run of call.
        // Writes through the adapters above cause a fresh emission.
        return CoroutinesRoom.createFlow(database, false, new String[]{"Transaction"}, new Callable<TransactionEntity>() {
            // The query is rerun on every emission, so it is only released once the callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }

            // Runs on each emission with the already bound query, decoding exactly as
            // getTransactionByIdentifier does.
            @Override
            public TransactionEntity call() throws Exception {
                // Each run opens a new cursor on the shared query object, so runs cannot overlap
                // on one cursor.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfCardBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "cardBrand");
                    final int _cursorIndexOfCardSuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "cardSuffix");
                    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
                    final int _cursorIndexOfNumberOfInstallments = CursorUtil.getColumnIndexOrThrow(_cursor, "numberOfInstallments");
                    final int _cursorIndexOfFinancingType = CursorUtil.getColumnIndexOrThrow(_cursor, "financingType");
                    final int _cursorIndexOfApprovalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "approvalCode");
                    final int _cursorIndexOfApplicationIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationIdentifier");
                    final int _cursorIndexOfApplicationLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationLabel");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
                    final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
                    final int _cursorIndexOfContiguous = CursorUtil.getColumnIndexOrThrow(_cursor, "contiguous");
                    final int _cursorIndexOfPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMethod");
                    final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
                    final int _cursorIndexOfCardNetworkDeviceIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNetworkDeviceIdentifier");
                    final int _cursorIndexOfPinVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "pinVerified");
                    final int _cursorIndexOfSignatureReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureReceived");
                    final int _cursorIndexOfEmoneyBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "emoneyBrand");
                    final TransactionEntity _result;
                    // As in the one-shot lookup, only the first row is read and an empty result
                    // emits null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpIdentifier;
                        _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                        final Double _tmpLatitude;
                        if (_cursor.isNull(_cursorIndexOfLatitude)) {
                            _tmpLatitude = null;
                        } else {
                            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        }
                        final Double _tmpLongitude;
                        if (_cursor.isNull(_cursorIndexOfLongitude)) {
                            _tmpLongitude = null;
                        } else {
                            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        }
                        final String _tmpCardBrand;
                        _tmpCardBrand = _cursor.getString(_cursorIndexOfCardBrand);
                        final String _tmpCardSuffix;
                        _tmpCardSuffix = _cursor.getString(_cursorIndexOfCardSuffix);
                        final Double _tmpAmount;
                        if (_cursor.isNull(_cursorIndexOfAmount)) {
                            _tmpAmount = null;
                        } else {
                            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
                        }
                        final Integer _tmpNumberOfInstallments;
                        if (_cursor.isNull(_cursorIndexOfNumberOfInstallments)) {
                            _tmpNumberOfInstallments = null;
                        } else {
                            _tmpNumberOfInstallments = _cursor.getInt(_cursorIndexOfNumberOfInstallments);
                        }
                        final String _tmpFinancingType;
                        _tmpFinancingType = _cursor.getString(_cursorIndexOfFinancingType);
                        final String _tmpApprovalCode;
                        _tmpApprovalCode = _cursor.getString(_cursorIndexOfApprovalCode);
                        final String _tmpApplicationIdentifier;
                        _tmpApplicationIdentifier = _cursor.getString(_cursorIndexOfApplicationIdentifier);
                        final String _tmpApplicationLabel;
                        _tmpApplicationLabel = _cursor.getString(_cursorIndexOfApplicationLabel);
                        final DateTime _tmpCreatedAt;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
                        _tmpCreatedAt = converter.parseDateTime(_tmp);
                        final DateTime _tmpUpdatedAt;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
                        _tmpUpdatedAt = converter.parseDateTime(_tmp_1);
                        final Boolean _tmpContiguous;
                        final Integer _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfContiguous)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getInt(_cursorIndexOfContiguous);
                        }
                        if (_tmp_2 == null) {
                            _tmpContiguous = null;
                        } else {
                            _tmpContiguous = _tmp_2 != 0;
                        }
                        final String _tmpPaymentMethod;
                        _tmpPaymentMethod = _cursor.getString(_cursorIndexOfPaymentMethod);
                        final String _tmpMemo;
                        _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                        final String _tmpCardNetworkDeviceIdentifier;
                        _tmpCardNetworkDeviceIdentifier = _cursor.getString(_cursorIndexOfCardNetworkDeviceIdentifier);
                        final Boolean _tmpPinVerified;
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfPinVerified)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfPinVerified);
                        }
                        if (_tmp_3 == null) {
                            _tmpPinVerified = null;
                        } else {
                            _tmpPinVerified = _tmp_3 != 0;
                        }
                        final Boolean _tmpSignatureReceived;
                        final Integer _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfSignatureReceived)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getInt(_cursorIndexOfSignatureReceived);
                        }
                        if (_tmp_4 == null) {
                            _tmpSignatureReceived = null;
                        } else {
                            _tmpSignatureReceived = _tmp_4 != 0;
                        }
                        final String _tmpEmoneyBrand;
                        _tmpEmoneyBrand = _cursor.getString(_cursorIndexOfEmoneyBrand);
                        _result = new TransactionEntity(_tmpIdentifier,_tmpLatitude,_tmpLongitude,_tmpCardBrand,_tmpCardSuffix,_tmpAmount,_tmpNumberOfInstallments,_tmpFinancingType,_tmpApprovalCode,_tmpApplicationIdentifier,_tmpApplicationLabel,_tmpCreatedAt,_tmpUpdatedAt,_tmpContiguous,_tmpPaymentMethod,_tmpMemo,_tmpCardNetworkDeviceIdentifier,_tmpPinVerified,_tmpSignatureReceived,_tmpEmoneyBrand);
                    } else {
                        // Emitting null instead of throwing lets collectors see a row disappear
                        // after a delete or before the first insert.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The query object stays bound because later
                    // emissions run it again.
                    _cursor.close();
                }
            }
        });
    }
}
