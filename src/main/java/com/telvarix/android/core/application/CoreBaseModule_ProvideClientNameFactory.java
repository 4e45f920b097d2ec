/*
 * Dagger Factory for the clientName string: each get() asks the module, which reads Configuration,
 * and a null result throws NullPointerException.
 */
package com.telvarix.android.core.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreBaseModule_ProvideClientNameFactory implements Factory<String> {
  private final CoreBaseModule module;

  public CoreBaseModule_ProvideClientNameFactory(CoreBaseModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideClientName(module);
  }

  public static CoreBaseModule_ProvideClientNameFactory create(CoreBaseModule module) {
    return new CoreBaseModule_ProvideClientNameFactory(module);
  }

  public static String provideClientName(CoreBaseModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientName());
  }
}
