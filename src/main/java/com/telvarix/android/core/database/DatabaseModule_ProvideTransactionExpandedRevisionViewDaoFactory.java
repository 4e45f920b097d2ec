/*
 * Supplies a TransactionSearchDao to the dependency graph.
 * DatabaseModule.provideTransactionExpandedRevisionViewDao builds it from an AppDatabase, which
 * get pulls from the provider on every call.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.report.TransactionSearchDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTransactionExpandedRevisionViewDaoFactory implements Factory<TransactionSearchDao> {
  private final DatabaseModule module;

  /**
   * The factory holds a provider rather than a database, so the database is looked up each time
   * get runs, not when the factory is built.
   */
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideTransactionExpandedRevisionViewDaoFactory(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TransactionSearchDao get() {
    return provideTransactionExpandedRevisionViewDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideTransactionExpandedRevisionViewDaoFactory create(
      DatabaseModule module, Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideTransactionExpandedRevisionViewDaoFactory(module, databaseProvider);
  }

  public static TransactionSearchDao provideTransactionExpandedRevisionViewDao(
      DatabaseModule instance, AppDatabase database) {
    // A null return from the module method is rejected here with a NullPointerException instead of
    // being passed on.
    return Preconditions.checkNotNullFromProvides(instance.provideTransactionExpandedRevisionViewDao(database));
  }
}
