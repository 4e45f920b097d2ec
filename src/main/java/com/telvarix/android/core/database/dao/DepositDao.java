/*
 * Saves deposit records to the Deposit table and streams them back through Room, ordered by
 * createdAt descending. An insertion adapter binds eleven fields per entity. It turns the four
 * DateTime values into text with a shared DateTimeConverter and turns the nullable Boolean into 1,
 * 0 or NULL. insertPayments writes a whole list through the adapter inside one transaction.
 * loadAllPayments returns a Flow that reruns its query whenever the Deposit table changes, and it
 * uses the same converter to parse the stored text back into DateTime values.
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
import com.telvarix.android.core.database.entity.DepositEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.joda.time.DateTime;

public final class DepositDao implements PaymentDao {
   /**
    * One converter instance serves both the bind step and the read loop, so the text written by
    * formatDateTime is what parseDateTime later reads.
    */
   private final DateTimeConverter dateTimeConverter = new DateTimeConverter();

   private final RoomDatabase database;

   private final EntityInsertionAdapter<DepositEntity> insertAdapter;

   public DepositDao(final RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter<DepositEntity>(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, DepositEntity entity) {
            if (entity.getIdentifier() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getIdentifier());
            }
            // A null amount is kept as SQL NULL and read back as null. The values bound at indexes
            // 9 to 11 are primitive doubles and have no null path.
            if (entity.getAmount() == null) {
               statement.bindNull(2);
            } else {
               statement.bindDouble(2, entity.getAmount());
            }
            if (entity.getStatus() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getStatus());
            }
            final String _tmp;
            // A null result from the converter is stored as NULL; what text a given DateTime
            // becomes is decided by DateTimeConverter.
            _tmp = dateTimeConverter.formatDateTime(entity.getCreatedAt());
            if (_tmp == null) {
               statement.bindNull(4);
            } else {
               statement.bindString(4, _tmp);
            }
            final String _tmp_1;
            _tmp_1 = dateTimeConverter.formatDateTime(entity.getUpdatedAt());
            if (_tmp_1 == null) {
               statement.bindNull(5);
            } else {
               statement.bindString(5, _tmp_1);
            }
            final String _tmp_2;
            _tmp_2 = dateTimeConverter.formatDateTime(entity.getPeriodStartedAt());
            if (_tmp_2 == null) {
               statement.bindNull(6);
            } else {
               statement.bindString(6, _tmp_2);
            }
            final String _tmp_3;
            _tmp_3 = dateTimeConverter.formatDateTime(entity.getPeriodEndedAt());
            if (_tmp_3 == null) {
               statement.bindNull(7);
            } else {
               statement.bindString(7, _tmp_3);
            }
            final Integer _tmp_4;
            // This is a three-state flag: true becomes 1, false becomes 0 and null becomes NULL,
            // so the three cases stay distinct in the table.
            if (entity.getWasCreatedAutomatically() == null) {
               _tmp_4 = null;
            } else {
               _tmp_4 = entity.getWasCreatedAutomatically() ? 1 : 0;
            }
            if (_tmp_4 == null) {
               statement.bindNull(8);
            } else {
               statement.bindLong(8, _tmp_4);
            }
            statement.bindDouble(9, entity.getDepositFee());
            statement.bindDouble(10, entity.getTransactionAmount());
            statement.bindDouble(11, entity.getTransactionFee());
         }

         @Override
         public String createQuery() {
            // The eleven placeholders line up with bind indexes 1 to 11 in this column order. OR
            // REPLACE overwrites a row that clashes on a key instead of failing.
            return "INSERT OR REPLACE INTO `Deposit` (`identifier`,`amount`,`status`,`createdAt`,`updatedAt`,`periodStartedAt`,`periodEndedAt`,`wasCreatedAutomatically`,`depositFee`,`transactionAmount`,`transactionFee`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
         }
      };
   }

   @Override
   public Object insertPayments(final List<DepositEntity> entities,
       Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            database.beginTransaction();
            try {
               // The whole list goes in under one transaction, so if any entity fails to insert,
               // none of the list is kept. An empty list commits with no rows written.
               insertAdapter.insert(entities);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, continuation);
   }

   @Override
   public Flow<List<DepositEntity>> loadAllPayments() {
      // createdAt holds the text from formatDateTime, so DESC sorts by that string. The result is
      // newest first only if that text sorts the same way as the times it represents.
      final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM Deposit ORDER BY createdAt DESC", 0);
      // Watching the Deposit table makes the Flow query again and emit a fresh list after each
      // insert into it.
      return CoroutinesRoom.createFlow(database, false, new String[] {
         "Deposit"
      }, new Callable<List<DepositEntity>>() {
         @Override
         public List<DepositEntity> call() {
            final Cursor _cursor = DBUtil.query(database, _sql, false, null);
            try {
               final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
               final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
               final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
               final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
               final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedAt");
               final int _cursorIndexOfPeriodStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "periodStartedAt");
               final int _cursorIndexOfPeriodEndedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "periodEndedAt");
               final int _cursorIndexOfWasCreatedAutomatically = CursorUtil.getColumnIndexOrThrow(_cursor, "wasCreatedAutomatically");
               final int _cursorIndexOfDepositFee = CursorUtil.getColumnIndexOrThrow(_cursor, "depositFee");
               final int _cursorIndexOfTransactionAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionAmount");
               final int _cursorIndexOfTransactionFee = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionFee");
               // The capacity is taken from the row count to avoid regrowth; no rows gives an
               // empty list.
               final List<DepositEntity> _result = new ArrayList<DepositEntity>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final String _item;
                  _item = _cursor.getString(_cursorIndexOfIdentifier);
                  final Double _item_1;
                  // isNull is checked first because getDouble returns a primitive and cannot yield
                  // null, and amount must come back as null to match what was written.
                  if (_cursor.isNull(_cursorIndexOfAmount)) {
                     _item_1 = null;
                  } else {
                     _item_1 = _cursor.getDouble(_cursorIndexOfAmount);
                  }
                  final String _item_2;
                  _item_2 = _cursor.getString(_cursorIndexOfStatus);
                  final DateTime _item_3;
                  final String _tmp;
                  _tmp = _cursor.getString(_cursorIndexOfCreatedAt);
                  // The stored text, possibly null, is passed straight to the converter, so the
                  // parsing rules and null handling for all four timestamps are those of
                  // parseDateTime.
                  _item_3 = dateTimeConverter.parseDateTime(_tmp);
                  final DateTime _item_4;
                  final String _tmp_1;
                  _tmp_1 = _cursor.getString(_cursorIndexOfUpdatedAt);
                  _item_4 = dateTimeConverter.parseDateTime(_tmp_1);
                  final DateTime _item_5;
                  final String _tmp_2;
                  _tmp_2 = _cursor.getString(_cursorIndexOfPeriodStartedAt);
                  _item_5 = dateTimeConverter.parseDateTime(_tmp_2);
                  final DateTime _item_6;
                  final String _tmp_3;
                  _tmp_3 = _cursor.getString(_cursorIndexOfPeriodEndedAt);
                  _item_6 = dateTimeConverter.parseDateTime(_tmp_3);
                  final Boolean _item_7;
                  final Integer _tmp_4;
                  // Two steps keep NULL, 0 and nonzero apart: NULL gives null, 0 gives false, and
                  // any other value, such as 1, gives true.
                  if (_cursor.isNull(_cursorIndexOfWasCreatedAutomatically)) {
                     _tmp_4 = null;
                  } else {
                     _tmp_4 = _cursor.getInt(_cursorIndexOfWasCreatedAutomatically);
                  }
                  if (_tmp_4 == null) {
                     _item_7 = null;
                  } else {
                     _item_7 = _tmp_4 != 0;
                  }
                  final double _item_8;
                  _item_8 = _cursor.getDouble(_cursorIndexOfDepositFee);
                  final double _item_9;
                  _item_9 = _cursor.getDouble(_cursorIndexOfTransactionAmount);
                  final double _item_10;
                  _item_10 = _cursor.getDouble(_cursorIndexOfTransactionFee);
                  // The constructor order mirrors the column order of the INSERT, so the two lists
                  // must change together.
                  final DepositEntity _item_11 = new DepositEntity(_item,_item_1,_item_2,_item_3,_item_4,_item_5,_item_6,_item_7,_item_8,_item_9,_item_10);
                  _result.add(_item_11);
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         @Override
         protected void finalize() {
            // Releases the pooled query only when the callable is collected, because every re-run
            // of the Flow reuses it.
            _sql.release();
         }
      });
   }

   // Delegates to the interface's default implementation.
   @Override
   public Object insertPayment(final DepositEntity entity,
       Continuation<? super Unit> continuation) {
      // The continuation is passed through and the result is returned unchanged, so a suspended
      // call reaches the caller as it is.
      return PaymentDao.DefaultImpls.insertPayment(this, entity, continuation);
   }
}
