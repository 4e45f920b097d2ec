/*
 * Supplies a RealmProvider by passing a RealmNameManager, an identifier string, a
 * CoreUserRealmSchemaModule and a CoreUserRealmMigration to
 * CoreUserPersistenceModule.provideUserRealmFactory. get() resolves the four providers in that
 * order on each call. The static helper checks that the module did not return null.
 */
package com.telvarix.android.core.infrastructure.persistence;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreUserPersistenceModule_ProvideUserRealmFactoryFactory implements Factory<RealmProvider> {
  private final CoreUserPersistenceModule module;

  private final Provider<RealmNameManager> realmNameManagerProvider;

  private final Provider<String> identifierProvider;

  private final Provider<CoreUserRealmSchemaModule> schemaModuleProvider;

  /**
   * CoreUserRealmMigration is package-private, so this provider is only usable from code in this
   * package.
   */
  private final Provider<CoreUserRealmMigration> migrationProvider;

  public CoreUserPersistenceModule_ProvideUserRealmFactoryFactory(
      CoreUserPersistenceModule module,
      Provider<RealmNameManager> realmNameManagerProvider,
      Provider<String> identifierProvider,
      Provider<CoreUserRealmSchemaModule> schemaModuleProvider,
      Provider<CoreUserRealmMigration> migrationProvider) {
    this.module = module;
    this.realmNameManagerProvider = realmNameManagerProvider;
    this.identifierProvider = identifierProvider;
    this.schemaModuleProvider = schemaModuleProvider;
    this.migrationProvider = migrationProvider;
  }

  @Override
  public RealmProvider get() {
    // The migration value obtained here reaches the static helper typed as Object and is cast back
    // before the module call.
    return provideUserRealmFactory(module, realmNameManagerProvider.get(), identifierProvider.get(), schemaModuleProvider.get(), migrationProvider.get());
  }

  public static CoreUserPersistenceModule_ProvideUserRealmFactoryFactory create(
      CoreUserPersistenceModule module,
      Provider<RealmNameManager> realmNameManagerProvider,
      Provider<String> identifierProvider,
      Provider<CoreUserRealmSchemaModule> schemaModuleProvider,
      Provider<CoreUserRealmMigration> migrationProvider) {
    return new CoreUserPersistenceModule_ProvideUserRealmFactoryFactory(module, realmNameManagerProvider, identifierProvider, schemaModuleProvider, migrationProvider);
  }

  /**
   * The migration parameter is declared Object because CoreUserRealmMigration is package-private
   * and this public method must stay callable with a plain reference. The cast on the next line
   * restores the type and throws ClassCastException for any other object.
   */
  public static RealmProvider provideUserRealmFactory(CoreUserPersistenceModule module,
      RealmNameManager realmNameManager, String identifier,
      CoreUserRealmSchemaModule schemaModule, Object migration) {
    // A null RealmProvider from the module results in a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideUserRealmFactory(realmNameManager, identifier, schemaModule, (CoreUserRealmMigration) migration));
  }
}
