/*
 * Supplies a SessionDao to the dependency graph. The get method fetches an AppDatabase from the
 * held provider and hands it to DatabaseModule.provideSupportInformationDao, then returns that
 * method's result.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.SessionDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSupportInformationDaoFactory implements Factory<SessionDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSupportInformationDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SessionDao get() {
    // No result is kept, so each get call goes to the provider and to the module method again.
    return provideSupportInformationDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideSupportInformationDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSupportInformationDaoFactory(module, databaseProvider);
  }

  public static SessionDao provideSupportInformationDao(DatabaseModule instance,
      AppDatabase database) {
    // The checkNotNullFromProvides call throws a NullPointerException if the module method returns
    // null, so callers never receive a null SessionDao.
    return Preconditions.checkNotNullFromProvides(instance.provideSupportInformationDao(database));
  }
}
