/*
 * Supplies a LogDao by calling DatabaseModule.provideLinkDao with an AppDatabase taken from the
 * injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.LogDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideLinkDaoFactory implements Factory<LogDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideLinkDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public LogDao get() {
    // Fetches the database from the provider each call; nothing is cached in this factory.
    return provideLinkDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideLinkDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideLinkDaoFactory(module, databaseProvider);
  }

  public static LogDao provideLinkDao(DatabaseModule instance, AppDatabase database) {
    // A null LogDao from the module throws rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideLinkDao(database));
  }
}
