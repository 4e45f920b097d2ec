/*
 * Stores and observes one deposit-settings record in the Deposits table through Room. The
 * constructor builds an insertion adapter that maps the entity onto the two placeholders of an
 * INSERT OR REPLACE statement. insertTransfer runs that adapter inside a write transaction started
 * from a coroutine. load returns a Flow that re-reads the table whenever Room reports a change to
 * Deposits, and emits the first row it finds or null when the table is empty.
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

import com.telvarix.android.core.database.entity.DepositSettingsEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class AutomaticDepositsDao implements TransferDao {
   private final RoomDatabase database;

   /**
    * Built once per DAO and reused for every insert; the statement text comes from createQuery
    * below and the values from bind.
    */
   private final EntityInsertionAdapter<DepositSettingsEntity> insertAdapter;

   public AutomaticDepositsDao(final RoomDatabase database) {
      this.database = database;
      this.insertAdapter = new EntityInsertionAdapter<DepositSettingsEntity>(database) {
         @Override
         public void bind(SupportSQLiteStatement statement, DepositSettingsEntity entity) {
            if (entity.getShopIdentifier() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getShopIdentifier());
            }
            final Integer _tmp;
            // The nullable Boolean becomes 1, 0 or SQL NULL, so a stored NULL comes back as null
            // in load rather than as false.
            if (entity.getAutomaticDepositsEnabled() == null) {
               _tmp = null;
            } else {
               _tmp = entity.getAutomaticDepositsEnabled() ? 1 : 0;
            }
            if (_tmp == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, _tmp);
            }
         }

         @Override
         public String createQuery() {
            // OR REPLACE means a row that clashes on a key or unique constraint is deleted and the
            // new one takes its place, instead of the insert failing.
            return "INSERT OR REPLACE INTO `Deposits` (`shopIdentifier`,`automaticDepositsEnabled`) VALUES (?,?)";
         }
      };
   }

   @Override
   public Flow<DepositSettingsEntity> load() {
      // The query is acquired once and reused for every emission of the Flow; it has no bind
      // arguments, hence the zero.
      final RoomSQLiteQuery _sql = RoomSQLiteQuery.acquire("SELECT * FROM Deposits LIMIT 1", 0);
      return CoroutinesRoom.createFlow(database, false, new String[] {
         "Deposits"
      }, new Callable<DepositSettingsEntity>() {
         @Override
         public DepositSettingsEntity call() {
            final Cursor _cursor = DBUtil.query(database, _sql, false, null);
            try {
               final int _cursorIndexOfShopIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "shopIdentifier");
               final int _cursorIndexOfAutomaticDepositsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "automaticDepositsEnabled");
               final DepositSettingsEntity _result;
               // With LIMIT 1 at most one row comes back, and an empty table yields a null
               // emission rather than an exception.
               if (_cursor.moveToFirst()) {
                  final String _tmpShopIdentifier;
                  _tmpShopIdentifier = _cursor.getString(_cursorIndexOfShopIdentifier);
                  final Boolean _tmpAutomaticDepositsEnabled;
                  final Integer _tmp;
                  if (_cursor.isNull(_cursorIndexOfAutomaticDepositsEnabled)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getInt(_cursorIndexOfAutomaticDepositsEnabled);
                  }
                  if (_tmp == null) {
                     _tmpAutomaticDepositsEnabled = null;
                  } else {
                     _tmpAutomaticDepositsEnabled = _tmp != 0;
                  }
                  _result = new DepositSettingsEntity(_tmpShopIdentifier,_tmpAutomaticDepositsEnabled);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
            }
         }

         @Override
         protected void finalize() {
            // Returns the pooled query only when the callable, and with it the Flow, is garbage
            // collected, because each re-run of call still needs it.
            _sql.release();
         }
      });
   }

   @Override
   public Object insertTransfer(final DepositSettingsEntity entity,
       Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() {
            // If insert throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally block rolls the write back.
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
