/*
 * Supplies a TransferDao by calling DatabaseModule.provideDepositSettingsDao with an AppDatabase
 * taken from the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.TransferDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDepositSettingsDaoFactory implements Factory<TransferDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideDepositSettingsDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TransferDao get() {
    // Each call fetches the database again from the provider; this factory keeps no instance.
    return provideDepositSettingsDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideDepositSettingsDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideDepositSettingsDaoFactory(module, databaseProvider);
  }

  public static TransferDao provideDepositSettingsDao(DatabaseModule instance, AppDatabase database) {
    // Throws if the module returns null, so injected TransferDao values are never null.
    return Preconditions.checkNotNullFromProvides(instance.provideDepositSettingsDao(database));
  }
}
