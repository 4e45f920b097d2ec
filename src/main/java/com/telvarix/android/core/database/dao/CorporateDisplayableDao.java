/*
 * Persists and observes per-shop display flags in the CorporateDisplayable table through Room.
 * insertHistory hands one entity to an insertion adapter, which binds the shop identifier and six
 * booleans into an INSERT OR REPLACE. The insert runs inside a write transaction started from a
 * coroutine. load returns a Flow over every row of the table that is rerun whenever Room sees the
 * table change, and it rebuilds each entity from its columns in the order the constructor expects.
 * The database handle and the adapter are the only state, and both are set in the constructor.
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

import com.telvarix.android.core.database.entity.CorporateDisplayableEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class CorporateDisplayableDao implements HistoryDao {
   private final RoomDatabase database;

   private final EntityInsertionAdapter<CorporateDisplayableEntity> insertAdapter;

   public CorporateDisplayableDao(final RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter<CorporateDisplayableEntity>(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, CorporateDisplayableEntity entity) {
            if (entity.getShopIdentifier() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getShopIdentifier());
            }
            // The six flags are primitive booleans, so they are always written as 1 or 0 and never
            // as NULL, unlike the shop identifier above.
            statement.bindLong(2, entity.getDeposit() ? 1L : 0L);
            statement.bindLong(3, entity.getPayge() ? 1L : 0L);
            statement.bindLong(4, entity.getSetting() ? 1L : 0L);
            statement.bindLong(5, entity.getContractInformation() ? 1L : 0L);
            statement.bindLong(6, entity.getReaderPurchase() ? 1L : 0L);
            statement.bindLong(7, entity.getOption() ? 1L : 0L);
         }

         @Override
         public String createQuery() {
            // The placeholder order must match bind indexes 1 to 7 above. If the column list is
            // reordered without the bind calls, each flag is stored in the wrong column.
            return "INSERT OR REPLACE INTO `CorporateDisplayable` (`shopIdentifier`,`deposit`,`payge`,`setting`,`contractInformation`,`readerPurchase`,`option`) VALUES (?,?,?,?,?,?,?)";
         }
      };
   }

   @Override
   public Flow<List<CorporateDisplayableEntity>> load() {
      // There is no ORDER BY, so rows are emitted in whatever order SQLite returns them, and
      // callers should not rely on that order.
      final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM CorporateDisplayable", 0);
      return CoroutinesRoom.createFlow(database, false, new String[] {
         "CorporateDisplayable"
      }, new Callable<List<CorporateDisplayableEntity>>() {
         @Override
         public List<CorporateDisplayableEntity> call() {
            final Cursor _cursor = DBUtil.query(database, _sql, false, null);
            try {
               // Columns are looked up by name once per run rather than by position, so the column
               // order of SELECT * does not matter. A missing column throws instead of reading the
               // wrong one.
               final int _cursorIndexOfShopIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "shopIdentifier");
               final int _cursorIndexOfDeposit = CursorUtil.getColumnIndexOrThrow(_cursor, "deposit");
               final int _cursorIndexOfPayge = CursorUtil.getColumnIndexOrThrow(_cursor, "payge");
               final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
               final int _cursorIndexOfContractInformation = CursorUtil.getColumnIndexOrThrow(_cursor, "contractInformation");
               final int _cursorIndexOfReaderPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "readerPurchase");
               final int _cursorIndexOfOption = CursorUtil.getColumnIndexOrThrow(_cursor, "option");
               // The list is sized from the row count so it does not grow while filling; an empty
               // table gives an empty list, not null.
               final List<CorporateDisplayableEntity> _result = new ArrayList<CorporateDisplayableEntity>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final String _item;
                  _item = _cursor.getString(_cursorIndexOfShopIdentifier);
                  final boolean _item_1;
                  final int _tmp;
                  _tmp = _cursor.getInt(_cursorIndexOfDeposit);
                  // Any nonzero integer reads as true, so a flag written as 1 comes back as true
                  // and one written as 0 comes back as false.
                  _item_1 = _tmp != 0;
                  final boolean _item_2;
                  final int _tmp_1;
                  _tmp_1 = _cursor.getInt(_cursorIndexOfPayge);
                  _item_2 = _tmp_1 != 0;
                  final boolean _item_3;
                  final int _tmp_2;
                  _tmp_2 = _cursor.getInt(_cursorIndexOfSetting);
                  _item_3 = _tmp_2 != 0;
                  final boolean _item_4;
                  final int _tmp_3;
                  _tmp_3 = _cursor.getInt(_cursorIndexOfContractInformation);
                  _item_4 = _tmp_3 != 0;
                  final boolean _item_5;
                  final int _tmp_4;
                  _tmp_4 = _cursor.getInt(_cursorIndexOfReaderPurchase);
                  _item_5 = _tmp_4 != 0;
                  final boolean _item_6;
                  final int _tmp_5;
                  _tmp_5 = _cursor.getInt(_cursorIndexOfOption);
                  _item_6 = _tmp_5 != 0;
                  // The argument order must match the entity constructor: shop identifier, then
                  // deposit, payge, setting, contractInformation, readerPurchase and option.
                  final CorporateDisplayableEntity _item_7 = new CorporateDisplayableEntity(_item,_item_1,_item_2,_item_3,_item_4,_item_5,_item_6);
                  _result.add(_item_7);
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         @Override
         protected void finalize() {
            // Releases the shared query when the callable is collected, not after each run,
            // because the Flow reuses it on every table change.
            _sql.release();
         }
      });
   }

   @Override
   public Object insertHistory(
      final CorporateDisplayableEntity entity, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // The single-row write is wrapped in a transaction so a failed insert leaves no
            // change; the finally block always ends the transaction.
            database.beginTransaction();
            try {
               insertAdapter.insert(entity);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, continuation);
   }
}
