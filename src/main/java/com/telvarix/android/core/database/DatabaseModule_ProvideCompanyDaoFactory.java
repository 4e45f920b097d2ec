/*
 * Supplies a FavoriteDao by calling DatabaseModule.provideCompanyDao with an AppDatabase taken
 * from the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.FavoriteDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideCompanyDaoFactory implements Factory<FavoriteDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideCompanyDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public FavoriteDao get() {
    // The database is fetched from the provider on every call, and nothing is stored here.
    return provideCompanyDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideCompanyDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideCompanyDaoFactory(module, databaseProvider);
  }

  public static FavoriteDao provideCompanyDao(DatabaseModule instance, AppDatabase database) {
    // A null result from the module throws instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideCompanyDao(database));
  }
}
