/*
 * Supplies a TokenDao by calling DatabaseModule.provideSettingsDao with an AppDatabase taken from
 * the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.TokenDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSettingsDaoFactory implements Factory<TokenDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSettingsDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public TokenDao get() {
    // Gets the database from the provider each call; this factory itself stores nothing.
    return provideSettingsDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideSettingsDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSettingsDaoFactory(module, databaseProvider);
  }

  public static TokenDao provideSettingsDao(DatabaseModule instance, AppDatabase database) {
    // Throws if the module returns null, so no null TokenDao reaches the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsDao(database));
  }
}
