/*
 * Stores LinkEntity rows in the Link table through Room. The constructor builds one insertion
 * adapter that owns the INSERT statement and binds an entity's three text fields to it. insertLogs
 * runs that adapter over a whole list as a suspending call on Room's write path.
 */
package com.telvarix.android.core.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvarix.android.core.database.entity.LinkEntity;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Writes the Link table through Room: at most one link per transaction, replaced on insert.
 */
public final class LinkDaoImpl implements LogDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<LinkEntity> insertionAdapter;

  public LinkDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<LinkEntity>(database) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with a stored row on a unique or primary key deletes
        // the stored row and takes its place instead of failing.
        return "INSERT OR REPLACE INTO `Link` (`transactionIdentifier`,`rel`,`href`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LinkEntity entity) {
        // Positions are 1-based and follow the column list above: 1 is transactionIdentifier, 2 is
        // rel and 3 is href.
        if (entity.getTransactionIdentifier() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTransactionIdentifier());
        }
        if (entity.getRel() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getRel());
        }
        if (entity.getHref() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHref());
        }
      }
    };
  }

  @Override
  public Object insertLogs(final List<LinkEntity> links, Continuation<? super Unit> continuation) {
    // One transaction for the whole list: a failing row leaves none of them stored.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in the
        // finally block rolls the whole list back.
        database.beginTransaction();
        try {
          insertionAdapter.insert(links);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
