/*
 * Room DAO for the EmoneyPayments table. Writes use one insertion adapter that binds sixteen
 * columns, with helpers turning nulls into SQL NULL and a DateTimeConverter storing the two
 * timestamps as text. Deletes by status reuse a shared DELETE statement. load and observePayments
 * both go through observe, which binds one argument and returns a Flow re-queried on each table
 * change, and readPayments maps the rows. replacePayments runs the interface's default
 * replacePayments body inside a single Room transaction.
 */
package com.telvarix.android.core.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvarix.android.core.database.DateTimeConverter;
import com.telvarix.android.core.database.entity.EmoneyPaymentsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads and writes the EmoneyPayments table through Room. Payments are looked up by identifier or
 * by status tag, and a status's payments can be replaced as a whole.
 */
public final class EmoneyPaymentsDaoImpl implements EmoneyPaymentsDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<EmoneyPaymentsEntity> insertionAdapter;

  /**
   * SharedSQLiteStatement hands out one compiled DELETE, so every acquire must be paired with a
   * release.
   */
  private final SharedSQLiteStatement deleteByStatus;

  /**
   * A single converter instance is used both when binding timestamps and when reading them back.
   */
  private final DateTimeConverter dateConverter = new DateTimeConverter();

  public EmoneyPaymentsDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<EmoneyPaymentsEntity>(database) {
      @Override
      public String createQuery() {
        // The sixteen placeholders follow this column order, and the bind calls below use indices
        // 1–16 in the same order.
        return "INSERT OR REPLACE INTO `EmoneyPayments` (`identifier`,`status`,`brand`,`amount`,`memo`,`latitude`,`longitude`,`terminalId`,`initialCardBalance`,`finalCardBalance`,`cardNumber`,`sprwid`,`thincaDealNumber`,`succeededAt`,`unconfirmedAt`,`userIdentifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EmoneyPaymentsEntity entity) {
        bindString(statement, 1, entity.getIdentifier());
        bindString(statement, 2, entity.getStatus());
        bindString(statement, 3, entity.getBrand());
        // Amount and the two card balances are boxed Integers, and latitude and longitude are
        // boxed Floats. Each goes through a helper that turns null into SQL NULL instead of
        // unboxing it.
        bindLong(statement, 4, entity.getAmount());
        bindString(statement, 5, entity.getMemo());
        bindDouble(statement, 6, entity.getLatitude());
        bindDouble(statement, 7, entity.getLongitude());
        bindString(statement, 8, entity.getTerminalId());
        bindLong(statement, 9, entity.getInitialCardBalance());
        bindLong(statement, 10, entity.getFinalCardBalance());
        bindString(statement, 11, entity.getCardNumber());
        bindString(statement, 12, entity.getSprwid());
        bindString(statement, 13, entity.getThincaDealNumber());
        // Timestamps become text before binding; whatever string formatDateTime returns is stored,
        // and a null result binds NULL.
        bindString(statement, 14, dateConverter.formatDateTime(entity.getSucceededAt()));
        bindString(statement, 15, dateConverter.formatDateTime(entity.getUnconfirmedAt()));
        bindString(statement, 16, entity.getUserIdentifier());
      }
    };
    this.deleteByStatus = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM EmoneyPayments WHERE status = ?";
      }
    };
  }

  /**
   * Shared null-to-NULL helper, needed because bindString does not accept null.
   */
  private static void bindString(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  private static void bindLong(SupportSQLiteStatement statement, int index, Integer value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      // The Integer is unboxed and widened to long for binding.
      statement.bindLong(index, value);
    }
  }

  private static void bindDouble(SupportSQLiteStatement statement, int index, Float value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      // The Float is widened to double for binding. Widening cannot restore digits the float
      // already lost, so a value like 35.6895f reaches SQLite as the nearest float value, not
      // exactly 35.6895.
      statement.bindDouble(index, value);
    }
  }

  @Override
  public Flow<List<EmoneyPaymentsEntity>> load(String identifier) {
    // Even lookup by identifier returns a list, which is empty when no row matches.
    return observe("SELECT * FROM EmoneyPayments WHERE identifier = ?", identifier);
  }

  @Override
  public Flow<List<EmoneyPaymentsEntity>> observePayments(String status) {
    return observe("SELECT * FROM EmoneyPayments WHERE status = ?", status);
  }

  private Flow<List<EmoneyPaymentsEntity>> observe(String sql, String argument) {
    // The query takes one placeholder. A null argument binds NULL, and because "= NULL" is never
    // true in SQL, a null identifier or status yields an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    if (argument == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, argument);
    }
    // Any write to EmoneyPayments makes Room re-run the query and emit a new list.
    return CoroutinesRoom.createFlow(database, false, new String[] {"EmoneyPayments"}, new Callable<List<EmoneyPaymentsEntity>>() {
      @Override
      public List<EmoneyPaymentsEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // readPayments leaves the cursor open; this finally block closes it.
          return readPayments(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query statement once the Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  private List<EmoneyPaymentsEntity> readPayments(Cursor _cursor) {
    final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "brand");
    final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
    final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
    final int _cursorIndexOfTerminalId = CursorUtil.getColumnIndexOrThrow(_cursor, "terminalId");
    final int _cursorIndexOfInitialCardBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "initialCardBalance");
    final int _cursorIndexOfFinalCardBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "finalCardBalance");
    final int _cursorIndexOfCardNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "cardNumber");
    final int _cursorIndexOfSprwid = CursorUtil.getColumnIndexOrThrow(_cursor, "sprwid");
    final int _cursorIndexOfThincaDealNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "thincaDealNumber");
    final int _cursorIndexOfSucceededAt = CursorUtil.getColumnIndexOrThrow(_cursor, "succeededAt");
    final int _cursorIndexOfUnconfirmedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "unconfirmedAt");
    final int _cursorIndexOfUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
    // The list is presized to the row count. The cursor starts before the first row, so moveToNext
    // visits each row exactly once.
    final List<EmoneyPaymentsEntity> _result = new ArrayList<EmoneyPaymentsEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // Numeric columns check isNull first because getInt and getFloat return 0 for NULL, which
      // would turn a missing amount or coordinate into zero.
      _result.add(new EmoneyPaymentsEntity(
          _cursor.getString(_cursorIndexOfIdentifier),
          _cursor.getString(_cursorIndexOfStatus),
          _cursor.getString(_cursorIndexOfBrand),
          _cursor.isNull(_cursorIndexOfAmount) ? null : _cursor.getInt(_cursorIndexOfAmount),
          _cursor.getString(_cursorIndexOfMemo),
          _cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getFloat(_cursorIndexOfLatitude),
          _cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getFloat(_cursorIndexOfLongitude),
          _cursor.getString(_cursorIndexOfTerminalId),
          _cursor.isNull(_cursorIndexOfInitialCardBalance) ? null : _cursor.getInt(_cursorIndexOfInitialCardBalance),
          _cursor.isNull(_cursorIndexOfFinalCardBalance) ? null : _cursor.getInt(_cursorIndexOfFinalCardBalance),
          _cursor.getString(_cursorIndexOfCardNumber),
          _cursor.getString(_cursorIndexOfSprwid),
          _cursor.getString(_cursorIndexOfThincaDealNumber),
          dateConverter.parseDateTime(_cursor.getString(_cursorIndexOfSucceededAt)),
          dateConverter.parseDateTime(_cursor.getString(_cursorIndexOfUnconfirmedAt)),
          _cursor.getString(_cursorIndexOfUserIdentifier)));
    }
    return _result;
  }

  @Override
  public Object deletePayments(final String status, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction begins, and the finally block
        // releases it even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteByStatus.acquire();
        if (status == null) {
          // A null status binds NULL, which matches no rows, so nothing is deleted.
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, status);
        }
        database.beginTransaction();
        try {
          // executeUpdateDelete returns the number of deleted rows, which is discarded here.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          deleteByStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertPayments(final List<EmoneyPaymentsEntity> payments,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        database.beginTransaction();
        try {
          // The whole list is written in one transaction, so a failing row rolls back every
          // earlier row of the same call.
          insertionAdapter.insert(payments);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * The delete and the insert of the interface's default body commit together.
   */
  @Override
  public Object replacePayments(final List<EmoneyPaymentsEntity> payments, final String status,
      Continuation<? super Unit> continuation) {
    // The default body receives this DAO as its receiver, so the calls it makes reach the methods
    // above. If it throws, withTransaction rolls back everything it wrote.
    return RoomDatabaseKt.withTransaction(database,
        (__cont) -> EmoneyPaymentsDao.DefaultImpls.replacePayments(EmoneyPaymentsDaoImpl.this, payments, status, __cont),
        continuation);
  }
}
