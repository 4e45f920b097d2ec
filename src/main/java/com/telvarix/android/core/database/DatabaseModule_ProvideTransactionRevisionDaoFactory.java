/*
 * Supplies a MessageDao by handing the AppDatabase from the held provider to
 * DatabaseModule.provideTransactionRevisionDao. The get method delegates to the static method,
 * which can also be used without a factory instance.
 */
package com.telvarix.android.core.database;

import com.telvarix.android.core.database.dao.MessageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideTransactionRevisionDaoFactory implements Factory<MessageDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideTransactionRevisionDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public MessageDao get() {
    // This factory caches no instance, so each call reaches the provider and the module method
    // again.
    return provideTransactionRevisionDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideTransactionRevisionDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideTransactionRevisionDaoFactory(module, databaseProvider);
  }

  public static MessageDao provideTransactionRevisionDao(DatabaseModule instance,
      AppDatabase database) {
    // The not-null check throws a NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideTransactionRevisionDao(database));
  }
}
