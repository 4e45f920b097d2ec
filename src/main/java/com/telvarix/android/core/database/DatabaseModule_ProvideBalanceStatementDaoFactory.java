/*
 * Supplies a BadgeDao by calling DatabaseModule.provideBalanceStatementDao with an AppDatabase
 * taken from the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.BadgeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideBalanceStatementDaoFactory implements Factory<BadgeDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideBalanceStatementDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public BadgeDao get() {
    // Reads the database provider on each call; this factory keeps no instance of its own.
    return provideBalanceStatementDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideBalanceStatementDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideBalanceStatementDaoFactory(module, databaseProvider);
  }

  public static BadgeDao provideBalanceStatementDao(DatabaseModule instance,
      AppDatabase database) {
    // A null BadgeDao from the module throws rather than being handed to the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideBalanceStatementDao(database));
  }
}
