/*
 * Dagger factory that delegates each get() to CoreApplicationBaseModule's
 * provideApplicationSetupManager, rejecting a null result.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreApplicationBaseModule_ProvideApplicationSetupManagerFactory implements Factory<ApplicationSetupManager> {
  private final CoreApplicationBaseModule module;

  public CoreApplicationBaseModule_ProvideApplicationSetupManagerFactory(
      CoreApplicationBaseModule module) {
    this.module = module;
  }

  @Override
  public ApplicationSetupManager get() {
    return provideApplicationSetupManager(module);
  }

  public static CoreApplicationBaseModule_ProvideApplicationSetupManagerFactory create(
      CoreApplicationBaseModule module) {
    return new CoreApplicationBaseModule_ProvideApplicationSetupManagerFactory(module);
  }

  public static ApplicationSetupManager provideApplicationSetupManager(
      CoreApplicationBaseModule module) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null,
    // because the binding is not declared nullable.
    return Preconditions.checkNotNullFromProvides(module.provideApplicationSetupManager());
  }
}
