/*
 * Room DAO for the BankAccount table. An insertion adapter binds six entity fields into an INSERT
 * OR REPLACE statement, and insertCoupon runs it inside a write transaction through Room's
 * coroutine support. load returns a Flow that re-runs a one-row query whenever Room reports a
 * change to BankAccount, emitting null while the table is empty. Both paths share the RoomDatabase
 * passed to the constructor.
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

import com.telvarix.android.core.database.entity.BankAccountEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads and writes the BankAccount table through Room: one row per shop, replaced on insert.
 */
public final class BankAccountDaoImpl implements CouponDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<BankAccountEntity> insertionAdapter;

  public BankAccountDaoImpl(RoomDatabase database) {
    this.database = database;
    // Created once in the constructor, so Room can reuse its compiled statement across inserts.
    this.insertionAdapter = new EntityInsertionAdapter<BankAccountEntity>(database) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing key overwrites it instead of
        // failing. The column order here fixes the meaning of bind indices 1–6 below.
        return "INSERT OR REPLACE INTO `BankAccount` (`shopIdentifier`,`bankName`,`branchName`,`accountType`,`accountNumber`,`nameOnAccount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BankAccountEntity entity) {
        // Each nullable getter is bound as SQL NULL, because bindString does not accept a null
        // value.
        if (entity.getShopIdentifier() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getShopIdentifier());
        }
        if (entity.getBankName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBankName());
        }
        if (entity.getBranchName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBranchName());
        }
        if (entity.getAccountType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAccountType());
        }
        if (entity.getAccountNumber() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getAccountNumber());
        }
        if (entity.getNameOnAccount() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getNameOnAccount());
        }
      }
    };
  }

  @Override
  public Flow<BankAccountEntity> load() {
    // The database belongs to one user of one shop, so it holds at most one bank account.
    final String _sql = "SELECT * FROM BankAccount LIMIT 1";
    // Acquired with zero arguments because the query has no placeholders. The pooled statement is
    // returned to Room only in finalize, once the Callable is garbage-collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the read runs without an explicit transaction. The table array tells Room's
    // invalidation tracker which table's writes should trigger a re-query.
    return CoroutinesRoom.createFlow(database, false, new String[] {"BankAccount"}, new Callable<BankAccountEntity>() {
      @Override
      public BankAccountEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. getColumnIndexOrThrow fails with
          // IllegalArgumentException if a column is missing from the result.
          final int _cursorIndexOfShopIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "shopIdentifier");
          final int _cursorIndexOfBankName = CursorUtil.getColumnIndexOrThrow(_cursor, "bankName");
          final int _cursorIndexOfBranchName = CursorUtil.getColumnIndexOrThrow(_cursor, "branchName");
          final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "accountType");
          final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
          final int _cursorIndexOfNameOnAccount = CursorUtil.getColumnIndexOrThrow(_cursor, "nameOnAccount");
          final BankAccountEntity _result;
          // Only the first row is read; on an empty table moveToFirst returns false and the Flow
          // emits null.
          if(_cursor.moveToFirst()) {
            _result = new BankAccountEntity(_cursor.getString(_cursorIndexOfShopIdentifier),
                _cursor.getString(_cursorIndexOfBankName), _cursor.getString(_cursorIndexOfBranchName),
                _cursor.getString(_cursorIndexOfAccountType), _cursor.getString(_cursorIndexOfAccountNumber),
                _cursor.getString(_cursorIndexOfNameOnAccount));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The finally block closes the cursor even if reading a column throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object insertCoupon(final BankAccountEntity bankAccount,
      Continuation<? super Unit> continuation) {
    // true marks the work as transactional, so Room runs it on its transaction executor and
    // suspends the caller until it finishes.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful is reached only if the insert did not throw, so a failing
        // insert is rolled back by endTransaction.
        database.beginTransaction();
        try {
          insertionAdapter.insert(bankAccount);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
