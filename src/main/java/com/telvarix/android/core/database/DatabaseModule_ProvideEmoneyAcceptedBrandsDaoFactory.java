/*
 * Supplies a ContactDao by calling DatabaseModule.provideEmoneyAcceptedBrandsDao with an
 * AppDatabase taken from the injected provider.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.ContactDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory implements Factory<ContactDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ContactDao get() {
    // Fetches the database from the provider on every call, and no ContactDao is kept here between
    // calls.
    return provideEmoneyAcceptedBrandsDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideEmoneyAcceptedBrandsDaoFactory(module, databaseProvider);
  }

  public static ContactDao provideEmoneyAcceptedBrandsDao(DatabaseModule instance,
      AppDatabase database) {
    // A null result from the module's method throws instead of reaching the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideEmoneyAcceptedBrandsDao(database));
  }
}
