/*
 * Maps UserEntity to the User table through Room, for Kotlin suspending calls and flows. The
 * single-statement writes go through the private write helper, which wraps the work in one
 * transaction on Room's write path. Reads use CoroutinesRoom.execute once, or createFlow to re-run
 * whenever the User table changes. Insert and update share their binding in bindUser and
 * bindString, and both flows turn rows into entities through readUsers. insertUsers, upsertUser
 * and syncUsers hand off to the interface's default bodies, which call back into this class.
 */
package com.telvarix.android.core.database.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvarix.android.core.database.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Reads and writes the User table through Room. Inserts skip a user already stored (the insert
 * returns -1), so the interface's upsert updates it instead.
 */
public final class UserDaoImpl implements UserDao {
  /**
   * The six SET assignments come in the same order in which bindUser binds positions 1 to 6, so
   * the update can reuse that binding.
   */
  private static final String COLUMNS = "`identifier` = ?,`fullName` = ?,`email` = ?,`suspended` = ?,`role` = ?,`shopIdentifier` = ?";

  private final RoomDatabase database;

  private final EntityInsertionAdapter<UserEntity> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<UserEntity> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<UserEntity> updateAdapter;

  private final SharedSQLiteStatement deleteById;

  public UserDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<UserEntity>(database) {
      @Override
      public String createQuery() {
        // OR IGNORE leaves an existing row with the same key untouched rather than failing or
        // replacing it.
        return "INSERT OR IGNORE INTO `User` (`identifier`,`fullName`,`email`,`suspended`,`role`,`shopIdentifier`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserEntity entity) {
        bindUser(statement, entity);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<UserEntity>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `User` WHERE `identifier` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserEntity entity) {
        // Only the key is bound. The DELETE matches on identifier alone, so the entity's other
        // fields are not compared.
        bindString(statement, 1, entity.getIdentifier());
      }
    };
    // Positions 1 to 6 fill the SET list and position 7 the WHERE clause.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserEntity>(database) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `User` SET " + COLUMNS + " WHERE `identifier` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserEntity entity) {
        bindUser(statement, entity);
        // The identifier is bound twice: at position 1 it sets the key to its own value, and at
        // position 7 it picks the row to update.
        bindString(statement, 7, entity.getIdentifier());
      }
    };
    // A shared statement is compiled once and handed out by acquire and release, so removeUserById
    // reuses it across calls.
    this.deleteById = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM User WHERE identifier = ?";
      }
    };
  }

  private static void bindUser(SupportSQLiteStatement statement, UserEntity entity) {
    bindString(statement, 1, entity.getIdentifier());
    bindString(statement, 2, entity.getFullName());
    bindString(statement, 3, entity.getEmail());
    // true and false are stored as 1 and 0, and null stays NULL.
    if (entity.getSuspended() == null) {
      statement.bindNull(4);
    } else {
      statement.bindLong(4, entity.getSuspended() ? 1 : 0);
    }
    bindString(statement, 5, entity.getRole());
    bindString(statement, 6, entity.getShopIdentifier());
  }

  /**
   * Every nullable text field goes through here so that null becomes SQL NULL.
   */
  private static void bindString(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  private static List<UserEntity> readUsers(Cursor _cursor) {
    final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
    final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "fullName");
    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
    final int _cursorIndexOfSuspended = CursorUtil.getColumnIndexOrThrow(_cursor, "suspended");
    final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
    final int _cursorIndexOfShopIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "shopIdentifier");
    // getCount presizes the list to the number of rows, so it does not grow while it fills.
    final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      // suspended reads back as null for NULL, false for 0 and true for any other integer, which
      // is the inverse of bindUser.
      final Boolean _tmpSuspended = _cursor.isNull(_cursorIndexOfSuspended) ? null : _cursor.getInt(_cursorIndexOfSuspended) != 0;
      _result.add(new UserEntity(_cursor.getString(_cursorIndexOfIdentifier),
          _cursor.getString(_cursorIndexOfFullName), _cursor.getString(_cursorIndexOfEmail),
          _tmpSuspended, _cursor.getString(_cursorIndexOfRole),
          _cursor.getString(_cursorIndexOfShopIdentifier)));
    }
    return _result;
  }

  /**
   * Runs one write in its own transaction on Room's write path.
   */
  private <T> Object write(final Callable<T> work, Continuation<? super T> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<T>() {
      @Override
      public T call() throws Exception {
        database.beginTransaction();
        try {
          // The work's value becomes the call's result. A throw skips setTransactionSuccessful,
          // and endTransaction then rolls back.
          final T _result = work.call();
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<UserEntity> loadUser(String identifier) {
    // The identifier is bound once here, so every re-run of the flow queries the same user.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User WHERE identifier = ?", 1);
    if (identifier == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, identifier);
    }
    // The flow re-runs the query whenever Room sees a change to the User table, and it emits each
    // result.
    return CoroutinesRoom.createFlow(database, false, new String[] {"User"}, new Callable<UserEntity>() {
      @Override
      public UserEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<UserEntity> _users = readUsers(_cursor);
          // Emits the first matching user, or null when none matches.
          return _users.isEmpty() ? null : _users.get(0);
        } finally {
          _cursor.close();
        }
      }

      // Every re-run of the flow reuses the statement, so it goes back to the pool only once this
      // callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<UserEntity>> loadUsers() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM User", 0);
    // The query is marked @Transaction, so each run reads inside one transaction.
    return CoroutinesRoom.createFlow(database, true, new String[] {"User"}, new Callable<List<UserEntity>>() {
      @Override
      public List<UserEntity> call() throws Exception {
        database.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(database, _statement, false, null);
          try {
            final List<UserEntity> _result = readUsers(_cursor);
            database.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          database.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getUserIds(Continuation<? super List<String>> continuation) {
    // A one-shot read of the key column only; the statement is released together with the cursor
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT identifier FROM User", 0);
    return CoroutinesRoom.execute(database, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Index 0 is the only column the query selects.
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertUser(final UserEntity user, Continuation<? super Long> continuation) {
    // The Long delivered to the continuation is the new row ID.
    return write(() -> insertionAdapter.insertAndReturnId(user), continuation);
  }

  @Override
  public Object updateUser(final UserEntity user, Continuation<? super Unit> continuation) {
    return write(() -> {
      updateAdapter.handle(user);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object deleteUser(final UserEntity user, Continuation<? super Unit> continuation) {
    return write(() -> {
      deletionAdapter.handle(user);
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object removeUserById(final String identifier, Continuation<? super Unit> continuation) {
    return write(() -> {
      // The finally block gives the statement back even if the delete throws, so the next call can
      // acquire it.
      final SupportSQLiteStatement _stmt = deleteById.acquire();
      try {
        bindString(_stmt, 1, identifier);
        _stmt.executeUpdateDelete();
        return Unit.INSTANCE;
      } finally {
        deleteById.release(_stmt);
      }
    }, continuation);
  }

  @Override
  public Object deleteUsersByIds(final List<String> identifiers, Continuation<? super Unit> continuation) {
    return write(() -> {
      // The IN list gets one placeholder per identifier, so three identifiers give in (?,?,?), and
      // an empty list gives in ().
      final StringBuilder _sql = StringUtil.newStringBuilder();
      _sql.append("DELETE FROM User WHERE identifier in (");
      StringUtil.appendPlaceholders(_sql, identifiers.size());
      _sql.append(")");
      // The statement is compiled fresh on each call because the SQL text depends on the list
      // size. Binding then fills positions 1 to n in list order.
      final SupportSQLiteStatement _stmt = database.compileStatement(_sql.toString());
      int _argIndex = 1;
      for (String _item : identifiers) {
        bindString(_stmt, _argIndex++, _item);
      }
      _stmt.executeUpdateDelete();
      return Unit.INSTANCE;
    }, continuation);
  }

  @Override
  public Object insertUsers(final List<UserEntity> users, Continuation<? super Unit> continuation) {
    // DefaultImpls holds the interface's default body, and passing this makes its calls land on
    // this class's methods.
    return UserDao.DefaultImpls.insertUsers(this, users, continuation);
  }

  @Override
  public Object upsertUser(final UserEntity user, Continuation<? super Unit> continuation) {
    return UserDao.DefaultImpls.upsertUser(this, user, continuation);
  }

  /**
   * The reads, deletes and inserts of the interface's default body commit together.
   */
  @Override
  public Object syncUsers(final List<UserEntity> users, final List<String> userIds,
      Continuation<? super Unit> continuation) {
    // withTransaction starts the transaction and passes the continuation __cont to the default
    // body, so the calls it makes through this run inside that transaction.
    return RoomDatabaseKt.withTransaction(database,
        (__cont) -> UserDao.DefaultImpls.syncUsers(UserDaoImpl.this, users, userIds, __cont),
        continuation);
  }
}
