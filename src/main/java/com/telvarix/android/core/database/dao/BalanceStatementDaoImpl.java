/*
 * Keeps one balance summary row in the `BalanceStatement` table and exposes it through Room as an
 * observable Flow. insertBadge writes a whole entity through an INSERT OR REPLACE adapter inside a
 * transaction. load rereads the single row each time Room reports that table as changed, so a
 * saved statement reaches collectors without a manual refresh.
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

import com.telvarix.android.core.database.entity.BalanceStatementEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class BalanceStatementDaoImpl implements BadgeDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<BalanceStatementEntity> insertionAdapter;

  public BalanceStatementDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<BalanceStatementEntity>(database) {
      @Override
      public String createQuery() {
        // Replacing on conflict lets a later statement overwrite an earlier row that clashes on a
        // key constraint; placeholders 1 to 5 follow this column order.
        return "INSERT OR REPLACE INTO `BalanceStatement` (`shopIdentifier`,`charged`,`refunded`,`transactionFees`,`depositFee`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BalanceStatementEntity entity) {
        if (entity.getShopIdentifier() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getShopIdentifier());
        }
        // The four amounts are bound directly as doubles, with no null branch, unlike the shop
        // identifier.
        statement.bindDouble(2, entity.getCharged());
        statement.bindDouble(3, entity.getRefunded());
        statement.bindDouble(4, entity.getTransactionFees());
        statement.bindDouble(5, entity.getDepositFee());
      }
    };
  }

  @Override
  public Flow<BalanceStatementEntity> load() {
    // At most one row is read, and an empty table makes call emit null.
    final String _sql = "SELECT * FROM BalanceStatement LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns call after each change to BalanceStatement, so a committed insertBadge shows up as a
    // new emission.
    return CoroutinesRoom.createFlow(database, false, new String[] {"BalanceStatement"}, new Callable<BalanceStatementEntity>() {
      @Override
      public BalanceStatementEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfShopIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "shopIdentifier");
          final int _cursorIndexOfCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "charged");
          final int _cursorIndexOfRefunded = CursorUtil.getColumnIndexOrThrow(_cursor, "refunded");
          final int _cursorIndexOfTransactionFees = CursorUtil.getColumnIndexOrThrow(_cursor, "transactionFees");
          final int _cursorIndexOfDepositFee = CursorUtil.getColumnIndexOrThrow(_cursor, "depositFee");
          final BalanceStatementEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpShopIdentifier;
            _tmpShopIdentifier = _cursor.getString(_cursorIndexOfShopIdentifier);
            final double _tmpCharged;
            _tmpCharged = _cursor.getDouble(_cursorIndexOfCharged);
            final double _tmpRefunded;
            _tmpRefunded = _cursor.getDouble(_cursorIndexOfRefunded);
            final double _tmpTransactionFees;
            _tmpTransactionFees = _cursor.getDouble(_cursorIndexOfTransactionFees);
            final double _tmpDepositFee;
            _tmpDepositFee = _cursor.getDouble(_cursorIndexOfDepositFee);
            _result = new BalanceStatementEntity(_tmpShopIdentifier,_tmpCharged,_tmpRefunded,_tmpTransactionFees,_tmpDepositFee);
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
        // Released only when the callable is garbage collected, since each Flow rerun reuses this
        // bound statement.
        _statement.release();
      }
    });
  }

  @Override
  public Object insertBadge(final BalanceStatementEntity balanceStatement,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A failed insert skips setTransactionSuccessful, so endTransaction rolls back and the
        // stored row stays as it was.
        database.beginTransaction();
        try {
          insertionAdapter.insert(balanceStatement);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
