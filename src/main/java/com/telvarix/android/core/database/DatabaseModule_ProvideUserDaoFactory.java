/*
 * Supplies a UserDao by passing the AppDatabase from the held provider to
 * DatabaseModule.provideUserDao and returning the result. The static create method builds the
 * factory from a module and a provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideUserDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UserDao get() {
    return provideUserDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideUserDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideUserDaoFactory(module, databaseProvider);
  }

  public static UserDao provideUserDao(DatabaseModule instance, AppDatabase db) {
    // The checkNotNullFromProvides call turns a null from the module method into a
    // NullPointerException, so get never returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideUserDao(db));
  }
}
