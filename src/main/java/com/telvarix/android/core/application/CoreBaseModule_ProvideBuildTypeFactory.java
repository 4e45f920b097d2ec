/*
 * Dagger Factory for the buildType string: each get() calls the module, which returns the fixed
 * value "standAlone", checked non-null before it is handed back.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideBuildTypeFactory implements Factory<String> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideBuildTypeFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideBuildType(module);
  }

  public static CoreBaseModule_ProvideBuildTypeFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideBuildTypeFactory(module);
  }

  public static String provideBuildType(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideBuildType());
  }
}
