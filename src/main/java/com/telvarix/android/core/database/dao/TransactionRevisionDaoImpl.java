/*
 * Persists revision records keyed to a transaction identifier in the `TransactionRevision` table
 * and reads them back by that identifier. insertMessages writes a batch through an INSERT OR
 * REPLACE adapter in one transaction. load returns a Flow that requeries, sorted by date, whenever
 * the table changes, while getMessagesByKey suspends for a single unsorted read. Both reads decode
 * rows the same way, the date through the shared DateTimeConverter and the nullable contiguous
 * flag from a 0/1 integer, and they must mirror how bind encodes those values.
 */
package com.telvarix.android.core.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvarix.android.core.database.DateTimeConverter;
import com.telvarix.android.core.database.entity.TransactionRevisionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.joda.time.DateTime;

public final class TransactionRevisionDaoImpl implements MessageDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<TransactionRevisionEntity> insertionAdapter;

  /**
   * Used by bind and by both read paths, so dates round-trip through the same text format.
   */
  private final DateTimeConverter dateConverter = new DateTimeConverter();

  public TransactionRevisionDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<TransactionRevisionEntity>(database) {
      @Override
      public String createQuery() {
        // A revision whose key clashes with an existing row replaces that row, so reinserting a
        // batch refreshes rows instead of failing; placeholders 1 to 7 follow this column order.
        return "INSERT OR REPLACE INTO `TransactionRevision` (`identifier`,`action`,`date`,`contiguous`,`userIdentifier`,`userName`,`transactionIdentifier`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TransactionRevisionEntity entity) {
        if (entity.getIdentifier() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getIdentifier());
        }
        if (entity.getAction() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAction());
        }
        final String _tmp;
        // The date is stored as the text formatDateTime returns, and a null result binds NULL in
        // column 3.
        _tmp = dateConverter.formatDateTime(entity.getDate());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final Integer _tmp_1;
        // The nullable Boolean is kept as three states in an integer column: true binds 1, false
        // binds 0, and null binds SQL NULL.
        if (entity.getContiguous() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = entity.getContiguous() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp_1);
        }
        if (entity.getUserIdentifier() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserIdentifier());
        }
        if (entity.getUserName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUserName());
        }
        if (entity.getTransactionIdentifier() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTransactionIdentifier());
        }
      }
    };
  }

  @Override
  public Flow<List<TransactionRevisionEntity>> load(String transactionIdentifier) {
    // ORDER BY date ASC compares the stored date text, so the list comes out in the string order
    // of formatDateTime's output.
    final String _sql = "SELECT * FROM TransactionRevision WHERE transactionIdentifier = ? ORDER BY date ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null identifier binds NULL, and `transactionIdentifier = NULL` is never true in SQL, so
    // the query matches no rows and emits an empty list.
    if (transactionIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionIdentifier);
    }
    // The Flow reruns call whenever Room reports TransactionRevision as changed, including inserts
    // for other transactions, and emits the whole list again each time.
    return CoroutinesRoom.createFlow(database, false, new String[] {"TransactionRevision"}, new Callable<List<TransactionRevisionEntity>>() {
      @Override
      public List<TransactionRevisionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfContiguous = CursorUtil.getColumnIndexOrThrow(_cursor, "contiguous");
          final int _cursorIndexOfUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfTransactionIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionIdentifier");
          // getCount presizes the list; moveToNext starts before the first row, so an empty result
          // skips the loop and gives an empty list, not null.
          final List<TransactionRevisionEntity> _result = new ArrayList<TransactionRevisionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpIdentifier;
            _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            final String _tmpAction;
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
            final DateTime _tmpDate;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDate);
            _tmpDate = dateConverter.parseDateTime(_tmp);
            final Boolean _tmpContiguous;
            final Integer _tmp_1;
            // isNull is checked first so that a NULL column decodes to a null flag rather than
            // reading as 0 and becoming false. Any nonzero value counts as true, so a stored 2
            // becomes true.
            if (_cursor.isNull(_cursorIndexOfContiguous)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfContiguous);
            }
            if (_tmp_1 == null) {
              _tmpContiguous = null;
            } else {
              _tmpContiguous = _tmp_1 != 0;
            }
            final String _tmpUserIdentifier;
            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final String _tmpTransactionIdentifier;
            _tmpTransactionIdentifier = _cursor.getString(_cursorIndexOfTransactionIdentifier);
            _result.add(new TransactionRevisionEntity(_tmpIdentifier,_tmpAction,_tmpDate,_tmpContiguous,_tmpUserIdentifier,_tmpUserName,_tmpTransactionIdentifier));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only once the callable is garbage collected, since the Flow reuses this bound
        // statement on every rerun.
        _statement.release();
      }
    });
  }

  @Override
  public Object insertMessages(final List<TransactionRevisionEntity> messages,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is written in one transaction, so if any row fails,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
        // batch.
        database.beginTransaction();
        try {
          insertionAdapter.insert(messages);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMessagesByKey(String transactionIdentifier,
      Continuation<? super List<TransactionRevisionEntity>> continuation) {
    // Unlike load, this query has no ORDER BY, so the query leaves row order unspecified; a null
    // identifier again matches no rows and gives an empty list.
    final String _sql = "SELECT * FROM TransactionRevision WHERE transactionIdentifier = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (transactionIdentifier == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, transactionIdentifier);
    }
    // A one-shot read: execute suspends until call has run once, outside a transaction, and the
    // list is returned through the continuation.
    return CoroutinesRoom.execute(database, false, new Callable<List<TransactionRevisionEntity>>() {
      @Override
      public List<TransactionRevisionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfContiguous = CursorUtil.getColumnIndexOrThrow(_cursor, "contiguous");
          final int _cursorIndexOfUserIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "userIdentifier");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfTransactionIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionIdentifier");
          final List<TransactionRevisionEntity> _result = new ArrayList<TransactionRevisionEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpIdentifier;
            _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
            final String _tmpAction;
            _tmpAction = _cursor.getString(_cursorIndexOfAction);
            final DateTime _tmpDate;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDate);
            _tmpDate = dateConverter.parseDateTime(_tmp);
            final Boolean _tmpContiguous;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfContiguous)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfContiguous);
            }
            if (_tmp_1 == null) {
              _tmpContiguous = null;
            } else {
              _tmpContiguous = _tmp_1 != 0;
            }
            final String _tmpUserIdentifier;
            _tmpUserIdentifier = _cursor.getString(_cursorIndexOfUserIdentifier);
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            final String _tmpTransactionIdentifier;
            _tmpTransactionIdentifier = _cursor.getString(_cursorIndexOfTransactionIdentifier);
            _result.add(new TransactionRevisionEntity(_tmpIdentifier,_tmpAction,_tmpDate,_tmpContiguous,_tmpUserIdentifier,_tmpUserName,_tmpTransactionIdentifier));
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement runs only once here, so it goes back to Room's pool as soon as the
          // cursor closes instead of waiting for garbage collection as in load.
          _statement.release();
        }
      }
    }, continuation);
  }
}
