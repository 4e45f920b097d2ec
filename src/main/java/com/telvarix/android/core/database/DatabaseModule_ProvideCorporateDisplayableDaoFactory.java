/*
 * Supplies a HistoryDao by calling DatabaseModule.provideCorporateDisplayableDao with an
 * AppDatabase taken from the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.HistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideCorporateDisplayableDaoFactory implements Factory<HistoryDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideCorporateDisplayableDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public HistoryDao get() {
    // Gets the database from the provider each time, so this factory keeps no HistoryDao between
    // calls.
    return provideCorporateDisplayableDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideCorporateDisplayableDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideCorporateDisplayableDaoFactory(module, databaseProvider);
  }

  public static HistoryDao provideCorporateDisplayableDao(DatabaseModule instance,
      AppDatabase database) {
    // Throws if the module's method returns null, so the injection site never receives null.
    return Preconditions.checkNotNullFromProvides(instance.provideCorporateDisplayableDao(database));
  }
}
