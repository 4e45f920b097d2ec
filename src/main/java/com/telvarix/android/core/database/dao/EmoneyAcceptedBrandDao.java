/*
 * Stores and observes accepted e-money brands in the EmoneyAcceptedBrands table through Room, each
 * with a maximum transaction amount and a shop identifier. insertContacts writes a list of
 * entities through an INSERT OR REPLACE adapter inside a single transaction started from a
 * coroutine. load returns a Flow of all rows that is rerun whenever that table changes. The two
 * methods share the database handle and the adapter built in the constructor.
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

import com.telvarix.android.core.database.entity.EmoneyAcceptedBrandsEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class EmoneyAcceptedBrandDao implements ContactDao {
   private final RoomDatabase database;

   private final EntityInsertionAdapter<EmoneyAcceptedBrandsEntity> insertAdapter;

   public EmoneyAcceptedBrandDao(final RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter<EmoneyAcceptedBrandsEntity>(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, EmoneyAcceptedBrandsEntity entity) {
            if (entity.getName() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getName());
            }
            // The maximum amount has no null branch and is always bound as an integer; load reads
            // it back with getInt.
            statement.bindLong(2, entity.getMaximumTransactionAmount());
            if (entity.getShopIdentifier() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getShopIdentifier());
            }
         }

         @Override
         public String createQuery() {
            // The placeholder order is name, amount, shop identifier, matching bind indexes 1 to
            // 3. A row that clashes on a key is replaced rather than rejected.
            return "INSERT OR REPLACE INTO `EmoneyAcceptedBrands` (`name`,`maximumTransactionAmount`,`shopIdentifier`) VALUES (?,?,?)";
         }
      };
   }

   @Override
   public Flow<List<EmoneyAcceptedBrandsEntity>> load() {
      // There is no WHERE or ORDER BY, so every brand for every shop is emitted, in the order
      // SQLite returns the rows.
      final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM EmoneyAcceptedBrands", 0);
      return CoroutinesRoom.createFlow(database, false, new String[] {
         "EmoneyAcceptedBrands"
      }, new Callable<List<EmoneyAcceptedBrandsEntity>>() {
         @Override
         public List<EmoneyAcceptedBrandsEntity> call() {
            final Cursor _cursor = DBUtil.query(database, _sql, false, null);
            try {
               final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
               final int _cursorIndexOfMaximumTransactionAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumTransactionAmount");
               final int _cursorIndexOfShopIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "shopIdentifier");
               // The list is sized from the row count; an empty table emits an empty list.
               final List<EmoneyAcceptedBrandsEntity> _result = new ArrayList<EmoneyAcceptedBrandsEntity>(_cursor.getCount());
               while (_cursor.moveToNext()) {
                  final String _item;
                  _item = _cursor.getString(_cursorIndexOfName);
                  final int _item_1;
                  _item_1 = _cursor.getInt(_cursorIndexOfMaximumTransactionAmount);
                  final String _item_2;
                  _item_2 = _cursor.getString(_cursorIndexOfShopIdentifier);
                  final EmoneyAcceptedBrandsEntity _item_3 = new EmoneyAcceptedBrandsEntity(_item,_item_1,_item_2);
                  _result.add(_item_3);
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         @Override
         protected void finalize() {
            // Releases the shared query when the callable is collected, not after each run,
            // because the Flow reuses it.
            _sql.release();
         }
      });
   }

   @Override
   public Object insertContacts(
      final List<EmoneyAcceptedBrandsEntity> entities,
      Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            database.beginTransaction();
            try {
               // All entities are written in one transaction, so a failure on any of them rolls
               // back the whole list.
               insertAdapter.insert(entities);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, continuation);
   }
}
