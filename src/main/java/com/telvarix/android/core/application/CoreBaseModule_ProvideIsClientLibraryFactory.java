/*
 * Supplies a Boolean from CoreBaseModule.provideIsClientLibrary. The module returns a primitive
 * boolean, so no null check is applied, and each call reads the module again.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;

public final class CoreBaseModule_ProvideIsClientLibraryFactory implements Factory<Boolean> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideIsClientLibraryFactory(CoreBaseModule module) {
    this.module = module;
  }

  public static CoreBaseModule_ProvideIsClientLibraryFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideIsClientLibraryFactory(module);
  }

  public static boolean provideIsClientLibrary(CoreBaseModule module) {
    return module.provideIsClientLibrary();
  }

  @Override
  public Boolean get() {
    // Autoboxes the primitive result to satisfy Factory<Boolean>.
    return provideIsClientLibrary(module);
  }
}
