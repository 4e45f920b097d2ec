/*
 * Supplies a PaymentDao by calling DatabaseModule.provideDepositDao with an AppDatabase taken from
 * the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.PaymentDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDepositDaoFactory implements Factory<PaymentDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideDepositDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PaymentDao get() {
    // Reads the database provider on each call and stores nothing in this factory.
    return provideDepositDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideDepositDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideDepositDaoFactory(module, databaseProvider);
  }

  public static PaymentDao provideDepositDao(DatabaseModule instance, AppDatabase database) {
    // A null PaymentDao from the module throws rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideDepositDao(database));
  }
}
