/*
 * Dagger Factory for the clientVersion string: each get() asks the module, which reads
 * Configuration, and a null result throws NullPointerException from the Preconditions check.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideClientVersionFactory implements Factory<String> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideClientVersionFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideClientVersion(module);
  }

  public static CoreBaseModule_ProvideClientVersionFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideClientVersionFactory(module);
  }

  public static String provideClientVersion(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientVersion());
  }
}
