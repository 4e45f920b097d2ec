/*
 * Stores and observes a single account-holder record in the `AccountHolder` table through Room.
 * The constructor builds an insertion adapter that maps each entity field to a placeholder of an
 * INSERT OR REPLACE statement, and insertNotice runs that adapter inside a transaction. load
 * returns a Flow that reruns a one-row SELECT whenever Room reports the table changed, then turns
 * the row back into an entity. The shared DateTimeConverter turns the birth date into text on
 * write and back on read, so both directions must keep the same stored format.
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
import com.telvarix.android.core.database.entity.AccountHolderEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.joda.time.DateTime;

public final class AccountHolderDaoImpl implements NoticeDao {
  private final RoomDatabase database;

  /**
   * Built once in the constructor and reused for every insert; it compiles the statement from
   * createQuery and fills it through bind.
   */
  private final EntityInsertionAdapter<AccountHolderEntity> insertionAdapter;

  private final DateTimeConverter dateConverter = new DateTimeConverter();

  public AccountHolderDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<AccountHolderEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any row that conflicts on a key constraint and writes this one
        // instead, so saving a holder again overwrites it rather than failing. This column order
        // fixes the 1-based placeholder indices used in bind.
        return "INSERT OR REPLACE INTO `AccountHolder` (`shopIdentifier`,`firstName`,`lastName`,`zipCode`,`prefectureWard`,`street`,`phoneNumber`,`dateOfBirth`,`gender`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AccountHolderEntity entity) {
        // Each nullable string is bound as SQL NULL when absent, because bindString does not take
        // a null value; indices 1 to 9 must keep matching the column list in createQuery.
        if (entity.getShopIdentifier() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getShopIdentifier());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFirstName());
        }
        if (entity.getLastName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLastName());
        }
        if (entity.getZipCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getZipCode());
        }
        if (entity.getPrefectureWard() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPrefectureWard());
        }
        if (entity.getStreet() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getStreet());
        }
        if (entity.getPhoneNumber() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getPhoneNumber());
        }
        final String _tmp;
        // The birth date is stored as the text formatDateTime returns, and a null result is
        // written as NULL in column 8.
        _tmp = dateConverter.formatDateTime(entity.getDateOfBirth());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        if (entity.getGender() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGender());
        }
      }
    };
  }

  @Override
  public Flow<AccountHolderEntity> load() {
    // LIMIT 1 reads at most one row, and with no ORDER BY the query does not say which row when
    // several exist.
    final String _sql = "SELECT * FROM AccountHolder LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flow watches the AccountHolder table and reruns call after each change Room reports,
    // such as an insertNotice commit, emitting the freshly read entity.
    return CoroutinesRoom.createFlow(database, false, new String[] {"AccountHolder"}, new Callable<AccountHolderEntity>() {
      @Override
      public AccountHolderEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are found by name, and a missing one throws, so a schema mismatch shows up at
          // read time.
          final int _cursorIndexOfShopIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "shopIdentifier");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
          final int _cursorIndexOfPrefectureWard = CursorUtil.getColumnIndexOrThrow(_cursor, "prefectureWard");
          final int _cursorIndexOfStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "street");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
          final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final AccountHolderEntity _result;
          // moveToFirst is false on an empty table, and then the emitted value is null.
          if(_cursor.moveToFirst()) {
            final String _tmpShopIdentifier;
            _tmpShopIdentifier = _cursor.getString(_cursorIndexOfShopIdentifier);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpZipCode;
            _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
            final String _tmpPrefectureWard;
            _tmpPrefectureWard = _cursor.getString(_cursorIndexOfPrefectureWard);
            final String _tmpStreet;
            _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            final String _tmpPhoneNumber;
            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final DateTime _tmpDateOfBirth;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDateOfBirth);
            _tmpDateOfBirth = dateConverter.parseDateTime(_tmp);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            _result = new AccountHolderEntity(_tmpShopIdentifier,_tmpFirstName,_tmpLastName,_tmpZipCode,_tmpPrefectureWard,_tmpStreet,_tmpPhoneNumber,_tmpDateOfBirth,_tmpGender);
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
        // The pooled query goes back to the pool only when this callable is garbage collected,
        // because the Flow may run the same bound statement many times.
        _statement.release();
      }
    });
  }

  @Override
  public Object insertNotice(final AccountHolderEntity accountHolder,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back, leaving the table unchanged.
        database.beginTransaction();
        try {
          insertionAdapter.insert(accountHolder);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
