/*
 * Supplies a ShopDao to the dependency graph by taking an AppDatabase from the held provider and
 * passing it to DatabaseModule.provideShopDao. The static provideShopDao can also be called
 * directly, without a factory instance.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.ShopDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideShopDaoFactory implements Factory<ShopDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideShopDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ShopDao get() {
    // This factory caches nothing: every get call asks the provider for a database again and calls
    // the module method again.
    return provideShopDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideShopDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideShopDaoFactory(module, databaseProvider);
  }

  public static ShopDao provideShopDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideShopDao(database));
  }
}
