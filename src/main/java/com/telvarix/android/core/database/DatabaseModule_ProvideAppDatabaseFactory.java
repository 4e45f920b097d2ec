/*
 * Builds an AppDatabase by passing a Context and a database name, each taken from its own
 * provider, to DatabaseModule.provideAppDatabase.
 */
package com.telvarix.android.core.database;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  private final Provider<String> nameProvider;

  public DatabaseModule_ProvideAppDatabaseFactory(DatabaseModule module,
      Provider<Context> contextProvider, Provider<String> nameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public AppDatabase get() {
    // Both providers are read on every get, and no database is cached in this factory.
    return provideAppDatabase(module, contextProvider.get(), nameProvider.get());
  }

  public static DatabaseModule_ProvideAppDatabaseFactory create(DatabaseModule module,
      Provider<Context> contextProvider, Provider<String> nameProvider) {
    // Same as the constructor; it offers a static entry point that takes the module and both
    // providers.
    return new DatabaseModule_ProvideAppDatabaseFactory(module, contextProvider, nameProvider);
  }

  public static AppDatabase provideAppDatabase(DatabaseModule instance, Context context,
      String name) {
    // A null database from the module throws rather than being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideAppDatabase(context, name));
  }
}
