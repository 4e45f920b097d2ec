/*
 * Supplies a RemoteConfigManager from CoreExternalToolsModule, with no dependency other than the
 * module. get() forwards to the static method, which calls provideRemoteConfigManager and
 * null-checks its result.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreExternalToolsModule_ProvideRemoteConfigManagerFactory implements Factory<RemoteConfigManager> {
  private final CoreExternalToolsModule module;

  public CoreExternalToolsModule_ProvideRemoteConfigManagerFactory(CoreExternalToolsModule module) {
    this.module = module;
  }

  public static CoreExternalToolsModule_ProvideRemoteConfigManagerFactory create(
      CoreExternalToolsModule module) {
    return new CoreExternalToolsModule_ProvideRemoteConfigManagerFactory(module);
  }

  public static RemoteConfigManager provideRemoteConfigManager(CoreExternalToolsModule module) {
    // Throws NullPointerException if the module yields null. Every get() calls the module again,
    // so this class keeps no instance.
    return Preconditions.checkNotNullFromProvides(module.provideRemoteConfigManager());
  }

  @Override
  public RemoteConfigManager get() {
    return provideRemoteConfigManager(module);
  }
}
