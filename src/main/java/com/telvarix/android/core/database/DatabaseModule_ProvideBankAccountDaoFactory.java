/*
 * Supplies a CouponDao by calling DatabaseModule.provideBankAccountDao with an AppDatabase taken
 * from the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.CouponDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideBankAccountDaoFactory implements Factory<CouponDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideBankAccountDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CouponDao get() {
    // Asks the provider for the database on every call; any caching happens outside this factory.
    return provideBankAccountDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideBankAccountDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideBankAccountDaoFactory(module, databaseProvider);
  }

  public static CouponDao provideBankAccountDao(DatabaseModule instance, AppDatabase database) {
    // Throws if the module returns null, so injected CouponDao values are never null.
    return Preconditions.checkNotNullFromProvides(instance.provideBankAccountDao(database));
  }
}
