/*
 * Supplies a ReceiptDao by calling DatabaseModule.provideReceiptDao with an AppDatabase taken from
 * the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.ReceiptDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideReceiptDaoFactory implements Factory<ReceiptDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideReceiptDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ReceiptDao get() {
    // Reads the database provider on every call, and this factory keeps no ReceiptDao.
    return provideReceiptDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideReceiptDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideReceiptDaoFactory(module, databaseProvider);
  }

  public static ReceiptDao provideReceiptDao(DatabaseModule instance, AppDatabase database) {
    // Throws if the module returns null, so callers never receive a null ReceiptDao.
    return Preconditions.checkNotNullFromProvides(instance.provideReceiptDao(database));
  }
}
