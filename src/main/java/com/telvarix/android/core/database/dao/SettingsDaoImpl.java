/*
 * Stores one SettingsEntity per call in the Settings table. The constructor prepares an INSERT OR
 * REPLACE adapter for the table's two columns, and insertToken runs it in a write transaction as a
 * suspending call whose result is Unit.
 */
package com.telvarix.android.core.database.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvarix.android.core.database.entity.SettingsEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Writes the Settings table through Room: one row per shop, replaced on insert.
 */
public final class SettingsDaoImpl implements TokenDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SettingsEntity> insertionAdapter;

  public SettingsDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SettingsEntity>(database) {
      @Override
      public String createQuery() {
        // A row that clashes on a key replaces the stored one, so a repeat insert overwrites the
        // earlier settings.
        return "INSERT OR REPLACE INTO `Settings` (`shopIdentifier`,`locationRequired`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SettingsEntity entity) {
        if (entity.getShopIdentifier() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getShopIdentifier());
        }
        // A null flag stays NULL, distinct from 0.
        if (entity.getLocationRequired() == null) {
          statement.bindNull(2);
        } else {
          // The flag is stored as an integer column value through bindLong.
          statement.bindLong(2, entity.getLocationRequired());
        }
      }
    };
  }

  /**
   * Returns Object because it is a suspending call seen from Java: the continuation receives Unit
   * once the write is done.
   */
  @Override
  public Object insertToken(final SettingsEntity settings, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // A throw from the insert skips setTransactionSuccessful, so endTransaction rolls the
        // write back.
        database.beginTransaction();
        try {
          insertionAdapter.insert(settings);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }
}
