/*
 * Supplies a TransactionDao by taking an AppDatabase from the held provider and calling
 * DatabaseModule.provideTransactionDao with it. The constructor and create only store the two
 * inputs.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.TransactionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTransactionDaoFactory implements Factory<TransactionDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideTransactionDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TransactionDao get() {
    return provideTransactionDao(module, databaseProvider.get());
  }

  /**
   * This static entry point builds the factory without calling the provider, so the database is
   * requested only when get runs.
   */
  public static DatabaseModule_ProvideTransactionDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideTransactionDaoFactory(module, databaseProvider);
  }

  public static TransactionDao provideTransactionDao(DatabaseModule instance,
      AppDatabase database) {
    // If the module method returns null, the call fails here with a NullPointerException instead
    // of returning the null.
    return Preconditions.checkNotNullFromProvides(instance.provideTransactionDao(database));
  }
}
