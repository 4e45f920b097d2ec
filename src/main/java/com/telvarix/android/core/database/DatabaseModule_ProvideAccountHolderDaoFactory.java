/*
 * Supplies a NoticeDao by calling DatabaseModule.provideAccountHolderDao with an AppDatabase taken
 * from the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.NoticeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideAccountHolderDaoFactory implements Factory<NoticeDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideAccountHolderDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public NoticeDao get() {
    // Fetches the database from the provider on each call and keeps nothing here, so reuse depends
    // on that provider and the module.
    return provideAccountHolderDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideAccountHolderDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideAccountHolderDaoFactory(module, databaseProvider);
  }

  public static NoticeDao provideAccountHolderDao(DatabaseModule instance, AppDatabase database) {
    // If the module returns null, this throws instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideAccountHolderDao(database));
  }
}
