/*
 * Keeps the Receipt table's shop row through Room. insertReceipt binds a ReceiptEntity's seven
 * text fields to a cached INSERT OR REPLACE statement inside a write transaction. getReceipt reads
 * back the first row, if there is one, as a new ReceiptEntity. Both are suspending calls, and each
 * returns the value of CoroutinesRoom.execute for its continuation.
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

import com.telvarix.android.core.database.entity.ReceiptEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Reads and writes the Receipt table (the shop's receipt header) through Room: one row per shop,
 * replaced on insert.
 */
public final class ReceiptDaoImpl implements ReceiptDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ReceiptEntity> insertionAdapter;

  public ReceiptDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ReceiptEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert for an already stored key overwrite that row instead of
        // failing.
        return "INSERT OR REPLACE INTO `Receipt` (`shopIdentifier`,`address`,`phoneNumber`,`email`,`url`,`comment`,`shopName`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReceiptEntity entity) {
        // The array follows the column order of the INSERT, so index i binds to position i + 1:
        // shopIdentifier at index 0 goes to position 1, and shopName at index 6 goes to position
        // 7. A null field binds NULL.
        final String[] values = {entity.getShopIdentifier(), entity.getAddress(), entity.getPhoneNumber(),
            entity.getEmail(), entity.getUrl(), entity.getComment(), entity.getShopName()};
        for (int i = 0; i < values.length; i++) {
          if (values[i] == null) {
            statement.bindNull(i + 1);
          } else {
            statement.bindString(i + 1, values[i]);
          }
        }
      }
    };
  }

  @Override
  public Object insertReceipt(final ReceiptEntity receipt, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction in the finally block commits only after setTransactionSuccessful has run,
        // so a failing insert is rolled back.
        database.beginTransaction();
        try {
          insertionAdapter.insert(receipt);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getReceipt(Continuation<? super ReceiptEntity> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Receipt LIMIT 1", 0);
    // Passing false runs the single SELECT without an enclosing transaction, unlike the insert
    // above.
    return CoroutinesRoom.execute(database, false, new Callable<ReceiptEntity>() {
      @Override
      public ReceiptEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indices are looked up by column name, so the order in which SELECT * returns columns
          // does not matter, and a missing column throws instead of reading the wrong one.
          final int _cursorIndexOfShopIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "shopIdentifier");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopName");
          // An empty table yields null, so callers must handle a missing receipt.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          return new ReceiptEntity(_cursor.getString(_cursorIndexOfShopIdentifier),
              _cursor.getString(_cursorIndexOfAddress), _cursor.getString(_cursorIndexOfPhoneNumber),
              _cursor.getString(_cursorIndexOfEmail), _cursor.getString(_cursorIndexOfUrl),
              _cursor.getString(_cursorIndexOfComment), _cursor.getString(_cursorIndexOfShopName));
        } finally {
          _cursor.close();
          // A one-shot read: the statement goes back to the pool with the cursor.
          _statement.release();
        }
      }
    }, continuation);
  }
}
