/*
 * Supplies an EmoneyPaymentsDao by calling DatabaseModule.provideEmoneyPaymentsDao with an
 * AppDatabase taken from the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.EmoneyPaymentsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideEmoneyPaymentsDaoFactory implements Factory<EmoneyPaymentsDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideEmoneyPaymentsDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EmoneyPaymentsDao get() {
    // The provider is read on every call, so reuse of the database depends on how that provider is
    // scoped.
    return provideEmoneyPaymentsDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideEmoneyPaymentsDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideEmoneyPaymentsDaoFactory(module, databaseProvider);
  }

  public static EmoneyPaymentsDao provideEmoneyPaymentsDao(DatabaseModule instance,
      AppDatabase database) {
    // Throws if the module returns null, so no null EmoneyPaymentsDao is ever injected.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyPaymentsDao(database));
  }
}
