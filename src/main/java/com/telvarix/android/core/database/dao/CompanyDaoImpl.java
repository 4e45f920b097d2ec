/*
 * Room DAO for the Company table, built the same way as the bank account DAO. insertFavorite
 * writes one CompanyEntity through an INSERT OR REPLACE adapter inside a transaction. load exposes
 * a Flow that re-reads the first Company row after every change Room sees on that table, emitting
 * null when there is none.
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

import com.telvarix.android.core.database.entity.CompanyEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads and writes the Company table through Room: one row per shop, replaced on insert.
 */
public final class CompanyDaoImpl implements FavoriteDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<CompanyEntity> insertionAdapter;

  public CompanyDaoImpl(RoomDatabase database) {
    this.database = database;
    // The adapter is built once and shared by every insertFavorite call.
    this.insertionAdapter = new EntityInsertionAdapter<CompanyEntity>(database) {
      @Override
      public String createQuery() {
        // A conflicting key replaces the stored row rather than raising a constraint error.
        // Placeholders 1–6 follow the column list in this order.
        return "INSERT OR REPLACE INTO `Company` (`shopIdentifier`,`name`,`phoneNumber`,`city`,`street`,`zipCode`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CompanyEntity entity) {
        // Null fields go to SQL NULL, because bindString cannot take a null value.
        if (entity.getShopIdentifier() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getShopIdentifier());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getPhoneNumber() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPhoneNumber());
        }
        if (entity.getCity() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCity());
        }
        if (entity.getStreet() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getStreet());
        }
        if (entity.getZipCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getZipCode());
        }
      }
    };
  }

  @Override
  public Flow<CompanyEntity> load() {
    // The database belongs to one user of one shop, so it holds at most one company.
    final String _sql = "SELECT * FROM Company LIMIT 1";
    // The statement has no placeholders and is held until finalize releases it back to Room's
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs outside an explicit transaction. Listing "Company" makes each write to that
    // table re-run the query and emit a fresh value.
    return CoroutinesRoom.createFlow(database, false, new String[] {"Company"}, new Callable<CompanyEntity>() {
      @Override
      public CompanyEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are resolved by name, so the column order of SELECT * does not matter. A
          // missing column throws.
          final int _cursorIndexOfShopIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "shopIdentifier");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
          final CompanyEntity _result;
          // Reads only the first row; an empty result makes _result null, which the Flow emits.
          if(_cursor.moveToFirst()) {
            _result = new CompanyEntity(_cursor.getString(_cursorIndexOfShopIdentifier),
                _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfPhoneNumber),
                _cursor.getString(_cursorIndexOfCity), _cursor.getString(_cursorIndexOfStreet),
                _cursor.getString(_cursorIndexOfZipCode));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when row mapping fails.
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
  public Object insertFavorite(final CompanyEntity company,
      Continuation<? super Unit> continuation) {
    // Runs as a transactional suspend call on Room's transaction executor, returning Unit through
    // the continuation.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The insert commits only if it completes; an exception skips setTransactionSuccessful,
        // and endTransaction rolls the write back.
        database.beginTransaction();
        try {
          insertionAdapter.insert(company);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
