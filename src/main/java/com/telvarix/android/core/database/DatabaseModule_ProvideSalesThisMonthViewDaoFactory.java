/*
 * Supplies a SummaryFetcher by calling DatabaseModule.provideSalesThisMonthViewDao with an
 * AppDatabase taken from the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.report.SummaryFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSalesThisMonthViewDaoFactory implements Factory<SummaryFetcher> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSalesThisMonthViewDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SummaryFetcher get() {
    // The database is fetched from the provider on each call, and no SummaryFetcher is kept
    // between calls here.
    return provideSalesThisMonthViewDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideSalesThisMonthViewDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSalesThisMonthViewDaoFactory(module, databaseProvider);
  }

  public static SummaryFetcher provideSalesThisMonthViewDao(DatabaseModule instance,
      AppDatabase database) {
    // A null result from the module throws instead of being injected as a SummaryFetcher.
    return Preconditions.checkNotNullFromProvides(instance.provideSalesThisMonthViewDao(database));
  }
}
